/*
 * Runs RequestClient against a peer ObservableClient over two linked in-memory transports, so each
 * call reaches the peer's subscribed handler and comes back with its reply. Each test installs one
 * handler that builds the reply from the request, then checks the body, the typed response header
 * or the exception the caller sees.
 */
package com.ui.rpc;

import com.ui.dispatch.MessageRouter;
import com.ui.error.ValidationException;
import com.ui.header.MessageFactory;
import com.ui.protocol.Serializer;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.message.header.EnvelopeFactory;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.command.CommandResponse;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpRequest;
import com.ui.protocol.model.message.http.HttpResponse;
import example.InMemoryTransport;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RequestClientTest {

    private final Serializer serializer = new Serializer();
    private final InMemoryTransport callerEnd = new InMemoryTransport();
    /**
     * peerEnd is built from callerEnd, linking the two ends: the client writes on callerEnd and
     * the peer answers on peerEnd.
     */
    private final InMemoryTransport peerEnd = new InMemoryTransport(callerEnd);
    private final ObservableClient peer = new ObservableClient(peerEnd, serializer, new MessageRouter(peerEnd, serializer));
    private final RequestClient client = new RequestClient(callerEnd, serializer);

    @Test
    void actionRequestGetsItsReply() throws Exception {
        // The reply echoes action and body with fixed error text and code, so each assertion can
        // trace the reply back to its request.
        peer.subscribe(request -> peer.sendErrorText(request.getHeader().id(), "none", 3,
                ((ActionRequest) request.getHeader()).getAction() + ":" + request.getBody()), String.class);

        Envelope<String> reply = client.requestWithText("echo", "hi", String.class).get();
        assertEquals("echo:hi", reply.getBody());
        assertEquals("none", ((ActionResponse) reply.getHeader()).getErrorText());
        assertEquals(3, ((ActionResponse) reply.getHeader()).getErrorCode());
        byte[] bytes = "raw".getBytes(StandardCharsets.UTF_8);
        // The peer subscribes with String.class, so the bytes of "raw" reach it as the text raw.
        assertEquals("echo:raw", client.requestWithBytes("echo", bytes, String.class).get().getBody());
        // An object body reaches the peer in serialized form, here [1,2].
        assertEquals("echo:[1,2]", client.requestWithObject("echo", List.of(1, 2), String.class).get().getBody());
    }

    @Test
    void httpRequestGetsStatusAndReply() throws Exception {
        peer.subscribe(request -> {
            HttpRequest header = (HttpRequest) request.getHeader();
            // Any path but /found gets 404, so the status shows which path the request carried.
            int status = header.getPath().equals("/found") ? 200 : 404;
            peer.sendResponseText(header.id(), status, header.getMethod() + " " + request.getBody());
        }, String.class);

        Envelope<String> reply = client.requestTextAt(HttpMethod.PUT, "/found", "a", String.class).get();
        assertEquals(200, ((HttpResponse) reply.getHeader()).getStatusCode());
        assertEquals("PUT a", reply.getBody());
        reply = client.requestBytesAt(HttpMethod.GET, "/lost", new byte[]{'b'}, String.class).get();
        assertEquals(404, ((HttpResponse) reply.getHeader()).getStatusCode());
        assertEquals("GET b", reply.getBody());
        // The string c is serialized as an object, so it arrives quoted, unlike the text body "a"
        // above.
        assertEquals("POST \"c\"", client.requestObjectAt(HttpMethod.POST, "/found", "c", String.class).get().getBody());
    }

    @Test
    void commandGetsExitCodeAndRawOutput() throws Exception {
        // The exit code is the body's length, so "ls -l" yields 5; the output includes 200 to show
        // the body returns as raw bytes.
        peer.subscribe(request -> peer.sendExit(request.getHeader().id(), request.getBody().length(),
                new byte[]{0, (byte) 200}), String.class);

        Envelope<byte[]> reply = client.executeCommand("ls -l").get();
        assertEquals(5L, ((CommandResponse) reply.getHeader()).getExitCode());
        assertArrayEquals(new byte[]{0, (byte) 200}, reply.getBody());
    }

    @Test
    void failureAndWrongTypeRepliesFailTheRequest() {
        List<String> requestIds = new ArrayList<>();
        List<Failure> failuresAtPeer = new ArrayList<>();
        peer.subscribe(request -> {
            String id = request.getHeader().id();
            // Failures the client sends back arrive through this same handler, so they are
            // collected rather than answered.
            if (request.getHeader() instanceof Failure failure) {
                failuresAtPeer.add(failure);
            } else if (((ActionRequest) request.getHeader()).getAction().equals("fail")) {
                peer.sendErrorHeader(new ValidationException("refused").toErrorResponse(id));
            } else {
                requestIds.add(id);
                // An HTTP response is the wrong reply type for an action request.
                peer.sendResponseText(id, 200, "");
            }
        }, String.class);

        // There is no get(): the peer's error reply is handled before requestWithText returns, so
        // the call itself throws.
        ErrorException error = assertThrows(ErrorException.class,
                () -> client.requestWithText("fail", "", String.class));
        assertEquals("refused", error.getErrorText());
        assertEquals(ErrorCode.VALIDATION_ERROR, error.getErrorCode());

        RpcException invalid = assertThrows(RpcException.class,
                () -> client.requestWithText("other", "", String.class));
        assertInstanceOf(ValidationException.class, invalid.getCause());
        // Only the mistyped reply makes the client send a Failure, and it carries the id of the
        // rejected request.
        assertEquals(1, failuresAtPeer.size());
        assertEquals(ErrorCode.VALIDATION_ERROR, failuresAtPeer.get(0).getErrorCode());
        assertEquals(requestIds.get(0), failuresAtPeer.get(0).id());
    }

    @Test
    void noReplyThrowsForRequestAndGivesNullOtherwise() {
        // Nothing is subscribed at the peer in this test, so no reply comes and the request
        // throws.
        assertThrows(NoResponseException.class, () -> client.requestWithText("a", "", String.class));
        var named = EnvelopeFactory.ofText(MessageFactory.createNamedMessage("n"), "");
        // A named message is not a request, so request gives null rather than throwing
        // NoResponseException.
        assertNull(client.request(named, Void.class));
    }

}
