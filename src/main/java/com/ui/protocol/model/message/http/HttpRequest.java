/*
 * Header of an HTTP_REQUEST: a method and a path, with any content in the body. Example.answer
 * replies 200 for /echo and 404 for every other path.
 */
package com.ui.protocol.model.message.http;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class HttpRequest extends Header {

    private HttpMethod method;
    /**
     * Null until setPath is called; Example.answer calls equals on it, so it expects a path to be
     * set.
     */
    private String path;

    @Override
    public MessageType type() {
        return MessageType.HTTP_REQUEST;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public static class Builder extends Header.Builder<HttpRequest, Builder> {

        public Builder() {
            super(new HttpRequest());
        }

        public Builder setMethod(HttpMethod method) {
            header.method = method;
            return this;
        }

        public Builder setPath(String path) {
            header.path = path;
            return this;
        }

    }

}
