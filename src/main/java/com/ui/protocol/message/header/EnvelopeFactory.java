/*
 * Builds envelopes whose encodedBody is computed from the body at creation, so Serializer can
 * later write them without knowing the body's class.
 */
package com.ui.protocol.message.header;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.model.message.Header;

import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Wraps a header and a body into an envelope, encoding the body: text as UTF-8, bytes as given,
 * an object as JSON.
 */
public class EnvelopeFactory {

    private static final ObjectMapper JSON = new ObjectMapper();

    private EnvelopeFactory() {
    }

    public static Envelope<String> ofText(Header header, String body) {
        return new Envelope<>(header, body, body.getBytes(StandardCharsets.UTF_8));
    }

    public static Envelope<byte[]> ofBytes(Header header, byte[] body) {
        // The same array serves as both body and wire bytes, so changing it after this call
        // changes both.
        return new Envelope<>(header, body, body);
    }

    public static <T> Envelope<T> ofObject(Header header, T body) {
        try {
            // Uses a default ObjectMapper, as Serializer does, so readBody can map these bytes
            // back.
            return new Envelope<>(header, body, JSON.writeValueAsBytes(body));
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

}
