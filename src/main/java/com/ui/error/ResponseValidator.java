/*
 * Checks a received response header against the request header it answers. verify first turns a
 * FAILURE response into an ErrorException carrying the failure's text and code. Only then does it
 * check that the two types form a pair listed in ChannelType, throwing ValidationException
 * otherwise.
 */
package com.ui.error;

import com.ui.rpc.ErrorException;
import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;
import com.ui.protocol.model.message.failure.Failure;

public class ResponseValidator {

    private final Header requestHeader;
    private final Header responseHeader;

    public ResponseValidator(Header requestHeader,
                             Header responseHeader) {
        this.requestHeader = requestHeader;
        this.responseHeader = responseHeader;
    }

    public void verify() throws ServiceException {
        // The order matters: FAILURE is not the response of any channel pair, so checking types
        // first would hide the remote error behind a validation error.
        checkForError();
        checkResponseType();
    }

    private void checkForError() {
        if (responseHeader.type() == MessageType.FAILURE){
            // The cast relies on a FAILURE header always being a Failure instance.
            Failure errorHeader = (Failure) responseHeader;
            throw new ErrorException(errorHeader.getErrorText(),
                    errorHeader.getErrorCode());
        }
    }

    private void checkResponseType() throws ValidationException {
        MessageType requestType = requestHeader.type();
        MessageType responseType = responseHeader.type();
        if (!ChannelType.isValidPair(requestType, responseType)){
            // The response id goes into the message so the mismatch can be traced to its exchange.
            String id = responseHeader.id();
            String msg = "%s is not valid response type for %s, id - %s"
                    .formatted(responseType, requestType, id);
            throw new ValidationException(msg);
        }
    }

}
