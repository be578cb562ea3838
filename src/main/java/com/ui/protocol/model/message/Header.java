/*
 * Gives every header an id and a timestamp that only its builder writes, and a type that
 * Serializer stores by name. Jackson reaches the private fields directly through the field
 * visibility setting, because id() and timestamp() are not bean getters.
 */
package com.ui.protocol.model.message;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Common part of every message header: its id and timestamp. Each subclass names its own type.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public abstract class Header {

    private String id;
    private long timestamp;

    public abstract MessageType type();

    public String id() {
        return id;
    }

    public long timestamp() {
        return timestamp;
    }

    /**
     * Fills a new header of type H; B is the concrete builder, so each setter keeps its type.
     */
    public abstract static class Builder<H extends Header, B extends Builder<H, B>> {

        /**
         * One instance per builder; build hands it out, and setter calls made after build still
         * change it.
         */
        protected final H header;

        protected Builder(H header) {
            this.header = header;
        }

        public B withId(String id) {
            ((Header) header).id = id;
            return self();
        }

        public B withTimestamp(long timestamp) {
            ((Header) header).timestamp = timestamp;
            return self();
        }

        public B setId(String id) {
            return withId(id);
        }

        public B setTimestamp(long timestamp) {
            return withTimestamp(timestamp);
        }

        public H build() {
            return header;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

    }

}
