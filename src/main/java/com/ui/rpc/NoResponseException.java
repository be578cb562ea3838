/*
 * Failure for a request that got no reply; the message names the request's id.
 */
package com.ui.rpc;

public class NoResponseException extends RpcException {

    public NoResponseException(String requestId) {
        super("No response to request " + requestId);
    }

}
