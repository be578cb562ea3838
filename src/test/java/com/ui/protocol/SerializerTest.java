/*
 * Round-trips envelopes through Serializer for each body form: text read three ways, raw bytes,
 * and a JSON object under a Failure header.
 */
package com.ui.protocol;

import com.ui.header.MessageFactory;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.message.header.EnvelopeFactory;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpRequest;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class SerializerTest {

    /**
     * A record gives the object branch of readBody a value whose equals can be compared.
     */
    record Point(int x, int y) {
    }

    private final Serializer serializer = new Serializer();

    @Test
    void envelopesComeBackWithTheirHeaderClassAndBody() {
        HttpRequest header = MessageFactory.createHttpRequest(HttpMethod.POST, "/p");
        // The newline in the body causes no trouble, because the body follows the header's newline
        // and headerEnd finds that one first; the é checks the UTF-8 round trip.
        byte[] text = serializer.serialize(EnvelopeFactory.ofText(header, "héllo\nworld"));
        HttpRequest read = (HttpRequest) serializer.readHeader(text);
        assertEquals(header.id(), read.id());
        assertEquals(header.timestamp(), read.timestamp());
        assertEquals("/p", read.getPath());
        assertEquals("héllo\nworld", serializer.deserialize(text, String.class).getBody());
        assertArrayEquals("héllo\nworld".getBytes(StandardCharsets.UTF_8),
                serializer.deserialize(text, byte[].class).getBody());
        // Void skips the body entirely, whatever bytes follow the header.
        assertNull(serializer.deserialize(text, Void.class).getBody());

        // Byte 10 is a newline and byte 255 never appears in valid UTF-8. Both must survive,
        // because byte[] bodies are never decoded.
        byte[] bytes = {0, 10, (byte) 255};
        byte[] raw = serializer.serialize(EnvelopeFactory.ofBytes(header, bytes));
        assertArrayEquals(bytes, serializer.deserialize(raw, byte[].class).getBody());

        Failure failure = MessageFactory.createFailure("oops", ErrorCode.VALIDATION_ERROR);
        byte[] object = serializer.serialize(EnvelopeFactory.ofObject(failure, new Point(1, 2)));
        // The header class comes from the type field and the body class from the argument,
        // independently of each other.
        Envelope<Point> envelope = serializer.deserialize(object, Point.class);
        assertEquals(new Point(1, 2), envelope.getBody());
        Failure readFailure = (Failure) envelope.getHeader();
        assertEquals("oops", readFailure.getErrorText());
        assertEquals(ErrorCode.VALIDATION_ERROR, readFailure.getErrorCode());
    }

}
