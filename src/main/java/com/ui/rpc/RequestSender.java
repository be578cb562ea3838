/*
 * Defines request as the single sending primitive and builds every other operation on it. Each
 * send and request helper except sendErrorHeader creates a header through MessageFactory, wraps a
 * text, byte or object body through EnvelopeFactory, and passes the envelope to request. Helpers
 * that expect a reply return request's future, while the others pass Void.class and discard it.
 * Implementations share responseMapper to deserialize a reply and check it against the request
 * header, reporting a mismatch to the peer through sendErrorHeader before failing.
 */
package com.ui.rpc;

import com.ui.protocol.message.header.EnvelopeFactory;
import com.ui.protocol.model.message.command.CommandResponse;
import com.ui.protocol.model.message.command.CommandRequest;
import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.named.NamedMessage;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.log.LogMessage;
import com.ui.protocol.model.message.log.LogLevel;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpRequest;
import com.ui.protocol.model.message.http.HttpResponse;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.Serializer;
import com.ui.error.ResponseValidator;
import com.ui.error.ServiceException;
import com.ui.header.MessageFactory;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public interface RequestSender {
    <I, O> CompletableFuture<Envelope<O>> request(Envelope<I> envelope, Class<O> responseType);

    /**
     * Builds the function that implementations apply to raw reply bytes: the body is deserialized
     * as bodyType, then ResponseValidator compares the reply header with requestHeader. On success
     * the envelope is returned unchanged. On a ServiceException the peer is sent an error for the
     * request id, and the caller gets an RpcException wrapping the original.
     */
    default <O> Function<byte[], Envelope<O>> responseMapper(Header requestHeader, Class<O> bodyType, Serializer mapper) {
        return data -> {
            Envelope<O> mappedResponse = mapper.deserialize(data, bodyType);
            try {
                new ResponseValidator(requestHeader, mappedResponse.getHeader()).verify();
                return mappedResponse;
            } catch (ServiceException e) {
                // Report the invalid response back before failing locally.
                sendErrorHeader(e.toErrorResponse(requestHeader.id()));
                // Inside ObservableClient's thenApply this completes the future exceptionally; in
                // RequestClient it propagates out of request.
                throw new RpcException(e);
            }
        };
    }

    default void sendErrorHeader(Failure errorHeader) {
        var errorEnvelope = EnvelopeFactory.ofText(errorHeader, "");
        // The failure travels in the header with an empty text body, and the result of request is
        // discarded.
        request(errorEnvelope, Void.class);
    }

    /**
     * Action-request helpers: the three variants differ only in how EnvelopeFactory encodes the
     * body, and each returns request's future, which ObservableClient leaves null for types
     * ChannelType does not count as requests.
     */
    default <O> CompletableFuture<Envelope<O>> requestWithText(String action, String stringBody, Class<O> responseType) {
        ActionRequest header = MessageFactory.createActionRequest(action);
        var requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        return request(requestEnvelope, responseType);
    }

    default <O> CompletableFuture<Envelope<O>> requestWithBytes(String action, byte[] body, Class<O> responseType) {
        ActionRequest header = MessageFactory.createActionRequest(action);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        return request(requestEnvelope, responseType);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestWithObject(String action, I body, Class<O> responseType) {
        ActionRequest header = MessageFactory.createActionRequest(action);
        var requestEnvelope = EnvelopeFactory.ofObject(header, body);
        return request(requestEnvelope, responseType);
    }

    /**
     * Error replies to an earlier message identified by id, built as ActionResponse headers with
     * text and a numeric code; since nothing is returned, problems show up only as exceptions from
     * request.
     */
    default void sendErrorText(String id, String errorText, int errorCode, String stringBody) {
        ActionResponse header = MessageFactory.createErrorResponse(id, errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        request(requestEnvelope, Void.class);
    }

    default void sendErrorBytes(String id, String errorText, int errorCode, byte[] body) {
        ActionResponse header = MessageFactory.createErrorResponse(id, errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        request(requestEnvelope, Void.class);
    }

    default <I> void sendErrorObject(String id, String errorText, int errorCode, I body) {
        ActionResponse header = MessageFactory.createErrorResponse(id, errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.ofObject(header, body);
        request(requestEnvelope, Void.class);
    }

    /**
     * HTTP-style requests addressed by method and path; as with the action helpers, only the body
     * encoding varies.
     */
    default <O> CompletableFuture<Envelope<O>> requestTextAt(HttpMethod method, String path, String stringBody, Class<O> responseType) {
        HttpRequest header = MessageFactory.createHttpRequest(method, path);
        var requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        return request(requestEnvelope, responseType);
    }

    default <O> CompletableFuture<Envelope<O>> requestBytesAt(HttpMethod method, String path, byte[] body, Class<O> responseType) {
        HttpRequest header = MessageFactory.createHttpRequest(method, path);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        return request(requestEnvelope, responseType);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestObjectAt(HttpMethod method, String path, I body, Class<O> responseType) {
        HttpRequest header = MessageFactory.createHttpRequest(method, path);
        var requestEnvelope = EnvelopeFactory.ofObject(header, body);
        return request(requestEnvelope, responseType);
    }

    /**
     * Answers an HTTP-style request by id with a status code, discarding request's result.
     */
    default void sendResponseText(String id, int statusCode, String stringBody) {
        HttpResponse header = MessageFactory.createHttpResponse(id, statusCode);
        var responseEnvelope = EnvelopeFactory.ofText(header, stringBody);
        request(responseEnvelope, Void.class);
    }

    default void sendResponseBytes(String id, int statusCode, byte[] body) {
        HttpResponse header = MessageFactory.createHttpResponse(id, statusCode);
        var responseEnvelope = EnvelopeFactory.ofBytes(header, body);
        request(responseEnvelope, Void.class);
    }

    default <I> void sendResponseObject(String id, int statusCode, I body) {
        HttpResponse header = MessageFactory.createHttpResponse(id, statusCode);
        var responseEnvelope = EnvelopeFactory.ofObject(header, body);
        request(responseEnvelope, Void.class);
    }

    /**
     * The command string is sent as the text body under the header from createEmptyMessage, and
     * the reply body is read as raw bytes.
     */
    default CompletableFuture<Envelope<byte[]>> executeCommand(String command) {
        CommandRequest header = MessageFactory.createEmptyMessage();
        var requestEnvelope = EnvelopeFactory.ofText(header, command);
        return request(requestEnvelope, byte[].class);
    }

    /**
     * Reports a command's exit code for the given id, with raw bytes as the body.
     */
    default void sendExit(String id, long exitCode, byte[] body) {
        CommandResponse header = MessageFactory.createCommandResponse(id, exitCode);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        request(requestEnvelope, Void.class);
    }

    /**
     * Unlike sendErrorHeader, this builds the Failure header itself from text and code, then sends
     * an empty text body.
     */
    default void sendErrorCode(String errorText, ErrorCode errorCode) {
        Failure header = MessageFactory.createFailure(errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.ofText(header, "");
        request(requestEnvelope, Void.class);
    }

    /**
     * Named messages are built from a name alone; the three variants differ only in body encoding.
     */
    default void sendNamedText(String name, String stringBody) {
        NamedMessage header = MessageFactory.createNamedMessage(name);
        var requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        request(requestEnvelope, Void.class);
    }

    default void sendNamedBytes(String name, byte[] body) {
        NamedMessage header = MessageFactory.createNamedMessage(name);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        request(requestEnvelope, Void.class);
    }

    default <I> void sendNamedObject(String name, I body) {
        NamedMessage header = MessageFactory.createNamedMessage(name);
        var requestEnvelope = EnvelopeFactory.ofObject(header, body);
        request(requestEnvelope, Void.class);
    }

    /**
     * The level and metaJson go into the LogMessage header, while the log text itself becomes the
     * envelope body.
     */
    default void sendLog(LogLevel level, String metaJson, String logMessage) {
        LogMessage header = MessageFactory.createLogMessage(level, metaJson);
        var requestEnvelope = EnvelopeFactory.ofText(header, logMessage);
        request(requestEnvelope, Void.class);
    }

}
