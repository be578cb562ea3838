/*
 * Runs two ObservableClients over a linked pair of in-memory ends and checks request and
 * notification behavior from both sides. Every send is delivered at once into the other end, so by
 * the time a call returns, the other side's handlers have run and the lists are filled. Tests
 * install handlers on the peer to answer the client's requests and to inspect what arrives.
 */
package com.ui.rpc;

import com.ui.dispatch.MessageRouter;
import com.ui.error.ValidationException;
import com.ui.protocol.Serializer;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.MessageType;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.failure.ErrorCode;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpResponse;
import com.ui.protocol.model.message.log.LogLevel;
import com.ui.protocol.model.message.log.LogMessage;
import com.ui.protocol.model.message.named.NamedMessage;
import example.InMemoryTransport;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

class ObservableClientTest {

    private final Serializer serializer = new Serializer();
    private final InMemoryTransport callerEnd = new InMemoryTransport();
    /**
     * Linking here makes callerEnd and peerEnd send to each other.
     */
    private final InMemoryTransport peerEnd = new InMemoryTransport(callerEnd);
    private final ObservableClient peer = new ObservableClient(peerEnd, serializer, new MessageRouter(peerEnd, serializer));
    private final ObservableClient client = new ObservableClient(callerEnd, serializer, new MessageRouter(callerEnd, serializer));
    /**
     * Collects String-decoded envelopes from whichever side a test subscribes it on.
     */
    private final List<Envelope<String>> atPeer = new ArrayList<>();

    @Test
    void requestCompletesWithFirstReplyCarryingItsId() throws Exception {
        // The reply with another id comes first and must be ignored. Of the two replies with the
        // request's id, only the first completes the future.
        peer.subscribe(request -> {
            peer.sendErrorText("other-id", "", 0, "not mine");
            peer.sendErrorText(request.getHeader().id(), "", 0, "first");
            peer.sendErrorText(request.getHeader().id(), "", 0, "second");
        }, String.class);

        assertEquals("first", client.requestWithText("a", "", String.class).get().getBody());
    }

    @Test
    void failureAndWrongTypeRepliesFailTheFuture() {
        peer.subscribe(request -> {
            String id = request.getHeader().id();
            if (request.getBody().equals("fail")) {
                // A Failure with the request's id must fail the future with an ErrorException
                // carrying its text.
                peer.sendErrorHeader(new ValidationException("refused").toErrorResponse(id));
            } else if (request.getHeader() instanceof ActionRequest) {
                // An HTTP response to an action request is the wrong kind of reply.
                peer.sendResponseText(id, 200, "");
            }
        }, String.class);

        var failed = assertThrows(ExecutionException.class, () -> client.requestWithText("a", "fail", String.class).get());
        assertEquals("refused", ((ErrorException) failed.getCause()).getErrorText());
        var invalid = assertThrows(ExecutionException.class, () -> client.requestWithText("a", "", String.class).get());
        // The ValidationException sits two levels down, as the cause of the exception that the
        // ExecutionException wraps.
        assertInstanceOf(ValidationException.class, invalid.getCause().getCause());
    }

    @Test
    void subscribersGetIncomingMessagesButNoRepliesUntilUnsubscribed() {
        List<Envelope<String>> named = new ArrayList<>();
        Predicate<Header> namedOnly = header -> header.type() == MessageType.NAMED;
        client.subscribe(atPeer::add, String.class);
        // A second, filtered subscription; the same predicate instance is later passed to
        // unsubscribe.
        client.subscribeMatching(namedOnly, named::add, String.class);

        peer.sendNamedText("n", "x");
        // Replies, even ones naming an id no request used, must reach no subscriber.
        peer.sendErrorText("some-id", "", 0, "a reply");
        peer.sendResponseText("some-id", 200, "a reply");
        // The future is never awaited; only the request's arrival at the client matters.
        peer.requestWithText("a", "", String.class);
        client.unsubscribe(namedOnly);
        peer.sendNamedText("n", "y");

        // Three entries: the subscription on all messages keeps receiving after the filtered one
        // is removed, and the filtered one saw only the first named message.
        assertEquals(List.of(MessageType.NAMED, MessageType.RPC_REQUEST, MessageType.NAMED),
                atPeer.stream().map(envelope -> envelope.getHeader().type()).toList());
        assertEquals(1, named.size());
    }

    @Test
    void peerAnswersRequestByItsIdWithBytesOrObjects() throws Exception {
        peer.subscribe(request -> {
            String id = request.getHeader().id();
            // The body picks the reply form, and the requester's body class picks how the reply is
            // decoded.
            switch (request.getBody()) {
                case "bytes" -> peer.sendErrorBytes(id, "", 1, new byte[]{7});
                case "object" -> peer.sendErrorObject(id, "", 2, Map.of("k", 1));
                case "http bytes" -> peer.sendResponseBytes(id, 201, new byte[]{8});
                default -> peer.sendResponseObject(id, 202, List.of("v"));
            }
        }, String.class);

        assertArrayEquals(new byte[]{7}, client.requestWithText("a", "bytes", byte[].class).get().getBody());
        Envelope<Map> object = client.requestWithText("a", "object", Map.class).get();
        // Jackson reads the JSON into a map holding Integer 1, which equals Map.of("k", 1) entry
        // by entry.
        assertEquals(Map.of("k", 1), object.getBody());
        assertEquals(2, ((ActionResponse) object.getHeader()).getErrorCode());
        Envelope<byte[]> http = client.requestTextAt(HttpMethod.GET, "/", "http bytes", byte[].class).get();
        assertEquals(201, ((HttpResponse) http.getHeader()).getStatusCode());
        assertArrayEquals(new byte[]{8}, http.getBody());
        // A JSON array read as List gives List.of("v") back.
        assertEquals(List.of("v"), client.requestTextAt(HttpMethod.GET, "/", "", List.class).get().getBody());
    }

    @Test
    void notificationsReachThePeer() {
        peer.subscribe(atPeer::add, String.class);

        client.sendNamedText("text", "t");
        client.sendNamedBytes("bytes", new byte[]{'b'});
        client.sendNamedObject("object", List.of(1));
        client.sendLog(LogLevel.ERROR, "{\"k\":1}", "went wrong");
        client.sendErrorCode("broken", ErrorCode.VALIDATION_ERROR);

        // All bodies are decoded as text: the byte b becomes "b", List.of(1) becomes its JSON
        // "[1]", and the failure's empty body becomes "".
        assertEquals(List.of("t", "b", "[1]", "went wrong", ""), atPeer.stream().map(Envelope::getBody).toList());
        assertEquals("object", ((NamedMessage) atPeer.get(2).getHeader()).getName());
        LogMessage log = (LogMessage) atPeer.get(3).getHeader();
        assertEquals(LogLevel.ERROR, log.getLevel());
        assertEquals("{\"k\":1}", log.getMetaJson());
        Failure failure = (Failure) atPeer.get(4).getHeader();
        assertEquals("broken", failure.getErrorText());
        assertEquals(ErrorCode.VALIDATION_ERROR, failure.getErrorCode());
    }

}
