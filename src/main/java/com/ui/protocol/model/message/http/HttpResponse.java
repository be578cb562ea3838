/*
 * Header of an HTTP_RESPONSE, giving the reply's status code with the content in the body;
 * statusCode stays 0 unless setStatusCode is called.
 */
package com.ui.protocol.model.message.http;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class HttpResponse extends Header {

    private int statusCode;

    @Override
    public MessageType type() {
        return MessageType.HTTP_RESPONSE;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static class Builder extends Header.Builder<HttpResponse, Builder> {

        public Builder() {
            super(new HttpResponse());
        }

        public Builder setStatusCode(int statusCode) {
            header.statusCode = statusCode;
            return this;
        }

    }

}
