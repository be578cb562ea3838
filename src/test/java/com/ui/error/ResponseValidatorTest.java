/*
 * Checks how a reply is judged against the request it answers. A matching action response passes,
 * a Failure becomes an ErrorException, and a reply of another kind becomes a ValidationException.
 */
package com.ui.error;

import com.ui.header.MessageFactory;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.rpc.ErrorException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ResponseValidatorTest {

    private final ActionRequest request = MessageFactory.createActionRequest("a");

    @Test
    void failureReplyGivesErrorExceptionWithPeersTextAndCode() {
        // The Failure built from the exception takes the request's id, so it counts as a reply to
        // that request.
        Failure failure = new ValidationException("broken").toErrorResponse(request.id());
        assertEquals(request.id(), failure.id());
        ErrorException e = assertThrows(ErrorException.class,
                () -> new ResponseValidator(request, failure).verify());
        assertEquals("broken", e.getErrorText());
        assertEquals(ErrorCode.VALIDATION_ERROR, e.getErrorCode());
    }

    @Test
    void replyOfAnotherChannelIsInvalidAndMatchingPairPasses() throws ServiceException {
        var httpReply = MessageFactory.createHttpResponse("reply-id", 200);
        ValidationException e = assertThrows(ValidationException.class,
                () -> new ResponseValidator(request, httpReply).verify());
        // The error text must name the offending reply id, reply-id.
        assertTrue(e.toErrorResponse(request.id()).getErrorText().contains("reply-id"));
        // Same id, matching response type and code 0, so verify returns normally.
        new ResponseValidator(request, MessageFactory.createErrorResponse(request.id(), "", 0)).verify();
    }

}
