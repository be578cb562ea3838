/*
 * An RPC failure that carries a text message and an ErrorCode, both fixed at construction and read
 * back through getters; the superclass is built with its no-argument constructor.
 */
package com.ui.rpc;

import com.ui.protocol.model.message.failure.ErrorCode;

public class ErrorException extends RpcException {
    private final String errorText;
    private final ErrorCode errorCode;

    public ErrorException(String errorText, ErrorCode errorCode) {
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

}
