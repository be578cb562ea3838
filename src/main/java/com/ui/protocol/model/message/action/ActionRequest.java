/*
 * Header of an RPC_REQUEST, carrying the action name that a receiver such as Example.answer
 * switches on to choose its reply.
 */
package com.ui.protocol.model.message.action;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class ActionRequest extends Header {

    /**
     * Null until setAction is called.
     */
    private String action;

    @Override
    public MessageType type() {
        return MessageType.RPC_REQUEST;
    }

    public String getAction() {
        return action;
    }

    public static class Builder extends Header.Builder<ActionRequest, Builder> {

        public Builder() {
            super(new ActionRequest());
        }

        public Builder setAction(String action) {
            header.action = action;
            return this;
        }

    }

}
