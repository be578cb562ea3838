/*
 * Header of a FAILURE message: an error text with an enum code, sent both as a standalone
 * notification and as a reply that fails a request.
 */
package com.ui.protocol.model.message.failure;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class Failure extends Header {

    private String errorText;
    /**
     * Null when setErrorCode is never called, unlike ActionResponse's int code, which defaults to
     * 0.
     */
    private ErrorCode errorCode;

    @Override
    public MessageType type() {
        return MessageType.FAILURE;
    }

    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public static class Builder extends Header.Builder<Failure, Builder> {

        public Builder() {
            super(new Failure());
        }

        public Builder setErrorText(String errorText) {
            header.errorText = errorText;
            return this;
        }

        public Builder setErrorCode(ErrorCode errorCode) {
            header.errorCode = errorCode;
            return this;
        }

    }

}
