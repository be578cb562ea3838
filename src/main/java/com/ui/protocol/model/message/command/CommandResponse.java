/*
 * Header of a CMD_RESPONSE, giving the exit code of a command whose output travels in the body.
 * Example uses 0 for echo and 127 for anything else.
 */
package com.ui.protocol.model.message.command;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class CommandResponse extends Header {

    private long exitCode;

    @Override
    public MessageType type() {
        return MessageType.CMD_RESPONSE;
    }

    public long getExitCode() {
        return exitCode;
    }

    public static class Builder extends Header.Builder<CommandResponse, Builder> {

        public Builder() {
            super(new CommandResponse());
        }

        public Builder setExitCode(long exitCode) {
            header.exitCode = exitCode;
            return this;
        }

    }

}
