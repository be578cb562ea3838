package com.ui.header;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.HeaderFactory;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.command.CommandRequest;
import com.ui.protocol.model.message.command.CommandResponse;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpRequest;
import com.ui.protocol.model.message.http.HttpResponse;
import com.ui.protocol.model.message.log.LogLevel;
import com.ui.protocol.model.message.log.LogMessage;
import com.ui.protocol.model.message.named.NamedMessage;

import java.time.Instant;
import java.util.UUID;

/**
 * An util class for easy creation of filled messages of different types.
 */
public class MessageFactory {

    /**
     * Only static helpers; instances are never created.
     */
    private MessageFactory() {
    }

    /**
     * Stamp request header with random id and current timestamp.
     * @param requestHeaderBuilder Request message header
     */
    public static <T extends Header.Builder> T stampRequest(T requestHeaderBuilder) {
        // Each request gets a fresh random UUID id and the current time in epoch milliseconds. The
        // same builder is returned so that its own type T is kept for the type-specific setters
        // chained after this call.
        requestHeaderBuilder.withId(UUID.randomUUID().toString())
                .withTimestamp(Instant.now().toEpochMilli());
        return requestHeaderBuilder;
    }

    /**
     * Stamp response header with given id and current timestamp.
     * @param responseHeaderBuilder Response message header
     * @param id ID
     */
    public static <T extends Header.Builder> T stampResponse(T responseHeaderBuilder,
                                                             String id) {
        // The response reuses the caller's id so the peer can match the reply to its request; the
        // id is passed through unchecked.
        responseHeaderBuilder.withId(id)
                .withTimestamp(Instant.now().toEpochMilli());
        return responseHeaderBuilder;
    }

    /**
     * Create an Action message.
     * @param action Action
     * @return Action message
     */
    public static ActionRequest createActionRequest(String action) {
        // The action name is the only field set besides the id and timestamp.
        return stampRequest(HeaderFactory.newActionRequest())
                .setAction(action).build();
    }

    /**
     * Create a Response with error message.
     * @param requestId Request ID
     * @param errorText Error text
     * @param errorCode Error code
     * @return Error Response message
     */
    public static ActionResponse createErrorResponse(String requestId,
                                                     String errorText,
                                                     int errorCode) {
        // Despite its name, this builds an ActionResponse, not a Failure, so it carries the
        // request's id with a plain int code.
        return stampResponse(HeaderFactory.newActionResponse(),
                                requestId)
                    .setErrorText(errorText)
                    .setErrorCode(errorCode)
                    .build();
    }

    /**
     * Create a simple Http request message.
     * @return New Http request
     */
    public static HttpRequest createHttpRequest(HttpMethod method,
                                                String uri) {
        return stampRequest(HeaderFactory.newHttpRequest())
                .setMethod(method)
                .setPath(uri)
                .build();
    }

    /**
     * Create a simple Http response message.
     * @param requestId Request ID
     * @return New Http response
     */
    public static HttpResponse createHttpResponse(String requestId, int status) {
        return stampResponse(HeaderFactory.newHttpResponse(), requestId)
                .setStatusCode(status)
                .build();
    }

    /**
     * Create an empty (no payload) request message.
     * @return Message
     */
    public static CommandRequest createEmptyMessage() {
        // Only the id and timestamp are set; no command fields are filled.
        return stampRequest(HeaderFactory.newCommandRequest())
                .build();
    }

    /**
     * Create a Command Response message.
     * @param requestId Identifier of request message set in response
     * @param exitCode Exit code
     */
    public static CommandResponse createCommandResponse(String requestId,
                                                        long exitCode) {
        return stampResponse(HeaderFactory.newCommandResponse(), requestId)
                .setExitCode(exitCode)
                .build();
    }

    /**
     * Create a request Failure message
     * @param message Error message
     * @param code Error code
     * @return Failure message
     */
    public static Failure createFailure(String message,
                                        ErrorCode code) {
        // Stamped as a request, so this Failure gets a new random id rather than an existing
        // request's id; compare ServiceException.toErrorResponse.
        return stampRequest(HeaderFactory.newFailure())
                .setErrorText(message)
                .setErrorCode(code)
                .build();
    }

    /**
     * Create a Named message.
     * @param name Message name
     * @return Message
     */
    public static NamedMessage createNamedMessage(String name) {
        return stampRequest(HeaderFactory.newNamedMessage())
                .setName(name)
                .build();
    }

    /**
     * Create a Log message.
     * @param level Log message level
     * @param metaData Message meta data
     */
    public static LogMessage createLogMessage(LogLevel level,
                                              String metaData) {
        // The metadata string goes into the meta JSON field as given; it is not parsed or checked
        // here.
        return stampRequest(HeaderFactory.newLogMessage())
                .setLevel(level)
                .setMetaJson(metaData)
                .build();
    }

}
