/*
 * Converts an envelope to one byte array and back. serialize turns the header into a JSON tree,
 * adds its type, and writes it ahead of a newline and the body bytes the envelope already holds.
 * readHeader parses only the bytes before the first newline. deserialize decodes the rest by the
 * class the caller asks for. One ObjectMapper serves both directions, and the body is never
 * re-encoded here, so its form is whatever the envelope's creator chose.
 */
package com.ui.protocol;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Wire format: the header as one line of JSON with its type in the "type" field, then the body's
 * bytes as the envelope encoded them.
 */
public class Serializer {

    /**
     * readHeader removes this field before mapping, because no header class has a type property
     * and Jackson rejects unknown properties by default.
     */
    private static final String TYPE_FIELD = "type";
    private static final byte HEADER_END = '\n';

    private final ObjectMapper mapper = new ObjectMapper();

    public byte[] serialize(Envelope<?> envelope) {
        Header header = envelope.getHeader();
        ObjectNode json = mapper.valueToTree(header);
        // type() is not a bean getter, so valueToTree leaves the type out and it has to be added
        // by hand.
        json.put(TYPE_FIELD, header.type().name());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JSON escapes line breaks inside strings, so the first one ends the header.
            out.writeBytes(mapper.writeValueAsBytes(json));
            out.write(HEADER_END);
            out.writeBytes(envelope.getEncodedBody());
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the header alone, as the class of its type.
     */
    public Header readHeader(byte[] data) {
        try {
            ObjectNode json = (ObjectNode) mapper.readTree(data, 0, headerEnd(data));
            // A header without a type field fails here with a NullPointerException, and an unknown
            // name fails with an IllegalArgumentException.
            MessageType type = MessageType.valueOf(json.remove(TYPE_FIELD).asText());
            return mapper.treeToValue(json, type.headerClass());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The body is the text for String, the raw bytes for byte[], null for Void, and the JSON body
     * read into any other class.
     */
    public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType) {
        // The body starts one byte after the newline. For a 40-byte header the newline is at index
        // 40 and the body is data[41..end], which is empty when nothing follows.
        byte[] encodedBody = Arrays.copyOfRange(data, headerEnd(data) + 1, data.length);
        return new Envelope<>(readHeader(data), readBody(encodedBody, bodyType), encodedBody);
    }

    private <T> T readBody(byte[] encodedBody, Class<T> bodyType) {
        if (bodyType == Void.class) {
            return null;
        }
        if (bodyType == String.class) {
            return bodyType.cast(new String(encodedBody, StandardCharsets.UTF_8));
        }
        if (bodyType == byte[].class) {
            return bodyType.cast(encodedBody);
        }
        try {
            return mapper.readValue(encodedBody, bodyType);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int headerEnd(byte[] data) {
        int end = 0;
        // data must hold a newline; without one the scan runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        while (data[end] != HEADER_END) {
            end++;
        }
        return end;
    }

}
