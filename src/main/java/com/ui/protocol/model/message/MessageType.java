/*
 * Maps each wire type name to the header class that Serializer.readHeader instantiates. Constants
 * are written by name, not by ordinal, so reordering them changes nothing, but renaming one
 * changes what goes on the wire.
 */
package com.ui.protocol.model.message;

import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.command.CommandRequest;
import com.ui.protocol.model.message.command.CommandResponse;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpRequest;
import com.ui.protocol.model.message.http.HttpResponse;
import com.ui.protocol.model.message.log.LogMessage;
import com.ui.protocol.model.message.named.NamedMessage;

/**
 * The type of a message, with the header class that carries it.
 */
public enum MessageType {

    /**
     * Each header subclass's type() must return the constant that lists that subclass here, or a
     * round trip reads back a different class.
     */
    HTTP_REQUEST(HttpRequest.class),
    HTTP_RESPONSE(HttpResponse.class),
    RPC_REQUEST(ActionRequest.class),
    RPC_RESPONSE(ActionResponse.class),
    CMD_REQUEST(CommandRequest.class),
    CMD_RESPONSE(CommandResponse.class),
    FAILURE(Failure.class),
    NAMED(NamedMessage.class),
    LOG(LogMessage.class);

    private final Class<? extends Header> headerClass;

    MessageType(Class<? extends Header> headerClass) {
        this.headerClass = headerClass;
    }

    public Class<? extends Header> headerClass() {
        return headerClass;
    }

}
