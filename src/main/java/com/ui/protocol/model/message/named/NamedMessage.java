/*
 * Header of a NAMED message: a free name that labels a notification whose content travels in the
 * body as text, bytes or JSON.
 */
package com.ui.protocol.model.message.named;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;

public class NamedMessage extends Header {

    private String name;

    @Override
    public MessageType type() {
        return MessageType.NAMED;
    }

    public String getName() {
        return name;
    }

    public static class Builder extends Header.Builder<NamedMessage, Builder> {

        public Builder() {
            super(new NamedMessage());
        }

        public Builder setName(String name) {
            header.name = name;
            return this;
        }

    }

}
