/*
 * Base failure of the rpc package, built from nothing, from a message, or from a wrapped cause.
 */
package com.ui.rpc;

/**
 * Unchecked, so it can be thrown from a Function and fail a CompletableFuture.
 */
public class RpcException extends RuntimeException {

    public RpcException() {
    }

    public RpcException(String message) {
        super(message);
    }

    public RpcException(Throwable cause) {
        super(cause);
    }

}
