/*
 * Entry points for building headers. Each method returns a new builder wrapping a new, empty
 * header, so no two calls share state. A caller chains the type's own setters with withId and
 * withTimestamp and ends with build. id stays null and timestamp stays 0 unless they are set.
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
 * Empty header builders, one for each message type.
 */
public class HeaderFactory {

    private HeaderFactory() {
    }

    /**
     * Nothing is filled in here; the action, id and timestamp all come from the caller.
     */
    public static ActionRequest.Builder newActionRequest() {
        return new ActionRequest.Builder();
    }

    public static ActionResponse.Builder newActionResponse() {
        return new ActionResponse.Builder();
    }

    public static HttpRequest.Builder newHttpRequest() {
        return new HttpRequest.Builder();
    }

    public static HttpResponse.Builder newHttpResponse() {
        return new HttpResponse.Builder();
    }

    public static CommandRequest.Builder newCommandRequest() {
        return new CommandRequest.Builder();
    }

    public static CommandResponse.Builder newCommandResponse() {
        return new CommandResponse.Builder();
    }

    /**
     * Failure's errorCode is an ErrorCode enum, unlike the int code of an action response.
     */
    public static Failure.Builder newFailure() {
        return new Failure.Builder();
    }

    public static NamedMessage.Builder newNamedMessage() {
        return new NamedMessage.Builder();
    }

    public static LogMessage.Builder newLogMessage() {
        return new LogMessage.Builder();
    }

}
