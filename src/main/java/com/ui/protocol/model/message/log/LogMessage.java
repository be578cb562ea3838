/*
 * Header of a LOG message: a level and a metadata string, with the log text in the body.
 */
package com.ui.protocol.model.message.log;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class LogMessage extends Header {

    private LogLevel level;
    /**
     * Held as plain text, so Jackson writes it as an escaped JSON string rather than a nested
     * object and reads it back unchanged.
     */
    private String metaJson;

    @Override
    public MessageType type() {
        return MessageType.LOG;
    }

    public LogLevel getLevel() {
        return level;
    }

    public String getMetaJson() {
        return metaJson;
    }

    public static class Builder extends Header.Builder<LogMessage, Builder> {

        public Builder() {
            super(new LogMessage());
        }

        public Builder setLevel(LogLevel level) {
            header.level = level;
            return this;
        }

        public Builder setMetaJson(String metaJson) {
            header.metaJson = metaJson;
            return this;
        }

    }

}
