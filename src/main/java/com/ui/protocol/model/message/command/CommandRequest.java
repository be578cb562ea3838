/*
 * Header of a CMD_REQUEST, holding only the id and timestamp from Header; Serializer writes just
 * those two plus the type.
 */
package com.ui.protocol.model.message.command;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

/**
 * Carries no field of its own; the command travels in the body.
 */
public class CommandRequest extends Header {

    @Override
    public MessageType type() {
        return MessageType.CMD_REQUEST;
    }

    public static class Builder extends Header.Builder<CommandRequest, Builder> {

        public Builder() {
            super(new CommandRequest());
        }

    }

}
