/*
 * Header of an RPC_RESPONSE: an error text and an int code that travel beside the reply body. In
 * Example, an empty text with code 0 marks success and code 1 marks an unknown action.
 */
package com.ui.protocol.model.message.action;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class ActionResponse extends Header {

    private String errorText;
    /**
     * Stays 0 when setErrorCode is never called.
     */
    private int errorCode;

    @Override
    public MessageType type() {
        return MessageType.RPC_RESPONSE;
    }

    public String getErrorText() {
        return errorText;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class Builder extends Header.Builder<ActionResponse, Builder> {

        public Builder() {
            super(new ActionResponse());
        }

        public Builder setErrorText(String errorText) {
            header.errorText = errorText;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            header.errorCode = errorCode;
            return this;
        }

    }

}
