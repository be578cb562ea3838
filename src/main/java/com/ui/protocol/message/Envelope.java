/*
 * Holds a header, the decoded body and the body's wire bytes side by side. Serializer writes only
 * the header and encodedBody, so body and encodedBody must describe the same content.
 */
package com.ui.protocol.message;

import com.ui.protocol.model.message.Header;

/**
 * A header and its body, kept both as given and as the bytes that go on the wire.
 */
public class Envelope<T> {

    private final Header header;
    private final T body;
    private final byte[] encodedBody;

    public Envelope(Header header, T body, byte[] encodedBody) {
        this.header = header;
        this.body = body;
        this.encodedBody = encodedBody;
    }

    public Header getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    public byte[] getEncodedBody() {
        return encodedBody;
    }

}
