/*
 * Maps each supported channel to its request and response message types and answers lookups over
 * that fixed table. Each static check streams over all constants and compares types with ==.
 */
package com.ui.error;

import com.ui.protocol.model.message.MessageType;

import java.util.Arrays;

/**
 * Pairs of request and response message types of the supported channels.
 * Allow to provide declarative validation on input and output messages.
 */
public enum ChannelType {

    HTTP(MessageType.HTTP_REQUEST, MessageType.HTTP_RESPONSE),
    RPC(MessageType.RPC_REQUEST, MessageType.RPC_RESPONSE),
    CMD(MessageType.CMD_REQUEST, MessageType.CMD_RESPONSE);

    private final MessageType requestType;
    private final MessageType responseType;

    ChannelType(MessageType requestType,
                MessageType responseType) {
        this.requestType = requestType;
        this.responseType = responseType;
    }

    /**
     * True only when both types come from the same constant; HTTP_REQUEST with RPC_RESPONSE fails
     * even though each is known on its own.
     */
    public static boolean isValidPair(MessageType requestType,
                                      MessageType responseType) {
        return Arrays.stream(values())
                .anyMatch(pair ->
                        pair.requestType == requestType
                        && pair.responseType == responseType
                );
    }

    /**
     * True when no constant lists the type as a response, which includes a null type.
     */
    public static boolean isUnknownResponse(MessageType type) {
        return Arrays.stream(values())
                .noneMatch(pair ->
                        pair.responseType == type
                );
    }

    /**
     * Checks only the request side, so passing a response type yields false.
     */
    public static boolean isKnownRequest(MessageType type) {
        return Arrays.stream(values())
                .anyMatch(pair ->
                        pair.requestType == type
                );
    }

}
