/*
 * Pins what each MessageFactory method fills in. Requests get a new id and the current time,
 * responses keep the id they answer, and every header reports its own type and fields.
 */
package com.ui.header;

import com.ui.protocol.model.message.MessageType;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.command.CommandResponse;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpRequest;
import com.ui.protocol.model.message.http.HttpResponse;
import com.ui.protocol.model.message.log.LogLevel;
import com.ui.protocol.model.message.log.LogMessage;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MessageFactoryTest {

    @Test
    void requestsGetFreshIdAndTimeResponsesKeepTheGivenId() {
        // Taken before the call so the timestamp can be bounded on both sides in milliseconds.
        long before = System.currentTimeMillis();
        ActionRequest request = MessageFactory.createActionRequest("save");
        assertEquals(MessageType.RPC_REQUEST, request.type());
        assertEquals("save", request.getAction());
        // Two requests with the same action must still get different ids.
        assertNotEquals(request.id(), MessageFactory.createActionRequest("save").id());
        // Both bounds are inclusive, because all three clock reads can fall in the same
        // millisecond.
        assertTrue(request.timestamp() >= before && request.timestamp() <= System.currentTimeMillis());

        // The arguments are the answered id, the error text and the int code.
        ActionResponse response = MessageFactory.createErrorResponse("r1", "bad", 7);
        assertEquals(MessageType.RPC_RESPONSE, response.type());
        assertEquals("r1", response.id());
        assertEquals("bad", response.getErrorText());
        assertEquals(7, response.getErrorCode());

        // The method and path go straight into the header.
        HttpRequest http = MessageFactory.createHttpRequest(HttpMethod.PUT, "/a");
        assertEquals(HttpMethod.PUT, http.getMethod());
        assertEquals("/a", http.getPath());
        HttpResponse httpResponse = MessageFactory.createHttpResponse("r2", 201);
        assertEquals("r2", httpResponse.id());
        assertEquals(201, httpResponse.getStatusCode());
        // The empty message is a command request, which has no fields of its own.
        assertEquals(MessageType.CMD_REQUEST, MessageFactory.createEmptyMessage().type());
        CommandResponse exit = MessageFactory.createCommandResponse("r3", 3L);
        assertEquals(MessageType.CMD_RESPONSE, exit.type());
        assertEquals(3L, exit.getExitCode());
        // No id is passed here, yet the failure must still get one.
        Failure failure = MessageFactory.createFailure("oops", ErrorCode.VALIDATION_ERROR);
        assertEquals(MessageType.FAILURE, failure.type());
        assertEquals(ErrorCode.VALIDATION_ERROR, failure.getErrorCode());
        assertNotNull(failure.id());
        assertEquals("n", MessageFactory.createNamedMessage("n").getName());
        LogMessage log = MessageFactory.createLogMessage(LogLevel.WARN, "{}");
        assertEquals(LogLevel.WARN, log.getLevel());
        assertEquals("{}", log.getMetaJson());
    }

}
