/*
 * Runs both ends of the protocol in one program. Two InMemoryTransport ends are linked and each is
 * wrapped in library clients. The peer subscribes with answer, so messages that reach it are
 * decoded as text and answered. The caller then sends requests through RequestClient and
 * ObservableClient, waits on each with get, and prints the reply's header fields and body. Last,
 * it sends two notifications that the peer only prints.
 */
package example;

import com.ui.dispatch.MessageRouter;
import com.ui.protocol.Serializer;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.model.message.Header;
import com.ui.protocol.model.message.action.ActionRequest;
import com.ui.protocol.model.message.action.ActionResponse;
import com.ui.protocol.model.message.command.CommandRequest;
import com.ui.protocol.model.message.command.CommandResponse;
import com.ui.protocol.model.message.failure.Failure;
import com.ui.protocol.model.message.http.HttpMethod;
import com.ui.protocol.model.message.http.HttpRequest;
import com.ui.protocol.model.message.http.HttpResponse;
import com.ui.protocol.model.message.log.LogLevel;
import com.ui.protocol.model.message.log.LogMessage;
import com.ui.protocol.model.message.named.NamedMessage;
import com.ui.rpc.ObservableClient;
import com.ui.rpc.RequestClient;

import java.nio.charset.StandardCharsets;

/**
 * Joins a caller and a peer over an in-memory link. The peer, made with the library too, answers
 * each request from what it carries and prints the notifications it gets.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Serializer serializer = new Serializer();
        InMemoryTransport callerEnd = new InMemoryTransport();
        // This constructor links both ends, so each end's send reaches the other.
        InMemoryTransport peerEnd = new InMemoryTransport(callerEnd);

        ObservableClient peer = new ObservableClient(peerEnd, serializer, new MessageRouter(peerEnd, serializer));
        // String.class makes every incoming body arrive as UTF-8 text, whatever its type.
        peer.subscribe(envelope -> answer(peer, envelope), String.class);

        RequestClient client = new RequestClient(callerEnd, serializer);
        ObservableClient observable = new ObservableClient(callerEnd, serializer, new MessageRouter(callerEnd, serializer));

        System.out.println("RequestClient:");
        // The peer uppercases the body, so the reply is an RPC_RESPONSE with empty errorText,
        // errorCode 0 and body HELLO.
        print(client.requestWithText("upper", "hello", String.class).get());
        // shout is not a known action, so the reply has errorText 'unknown action shout',
        // errorCode 1 and an empty body.
        print(client.requestWithText("shout", "hello", String.class).get());
        print(client.requestTextAt(HttpMethod.POST, "/echo", "ping", String.class).get());
        // Any path other than /echo gets 404. The empty body leaves the reply text as 'GET
        // /missing ' with a trailing space.
        print(client.requestTextAt(HttpMethod.GET, "/missing", "", String.class).get());
        // Answered with exit code 0 and the text that follows 'echo ', here 'hi there'.
        print(client.executeCommand("echo hi there").get());
        System.out.println("ObservableClient:");
        print(observable.requestWithText("reverse", "hello", String.class).get());
        print(observable.requestTextAt(HttpMethod.PUT, "/echo", "pong", String.class).get());
        // Not an echo command, so the peer answers with exit code 127 and runs nothing.
        print(observable.executeCommand("rm -rf /").get());
        observable.sendNamedText("greeting", "hello, peer");
        observable.sendLog(LogLevel.INFO, "{\"user\":\"caller\"}", "caller is done");
    }

    /**
     * Each reply carries the request's id so the caller can match it; the header's class chooses
     * the branch.
     */
    private static void answer(ObservableClient peer, Envelope<String> envelope) {
        Header header = envelope.getHeader();
        String body = envelope.getBody();
        if (header instanceof ActionRequest request) {
            switch (request.getAction()) {
                case "upper" -> peer.sendErrorText(header.id(), "", 0, body.toUpperCase());
                case "reverse" -> peer.sendErrorText(header.id(), "", 0, new StringBuilder(body).reverse().toString());
                default -> peer.sendErrorText(header.id(), "unknown action " + request.getAction(), 1, "");
            }
        } else if (header instanceof HttpRequest request) {
            int status = request.getPath().equals("/echo") ? 200 : 404;
            peer.sendResponseText(header.id(), status, request.getMethod() + " " + request.getPath() + " " + body);
        } else if (header instanceof CommandRequest) {
            boolean echo = body.startsWith("echo ");
            // Only the first word is kept for anything that is not an echo, so 'rm -rf /' gives
            // 'rm: command not found'.
            String output = echo ? body.substring("echo ".length()) : body.split(" ")[0] + ": command not found";
            peer.sendExit(header.id(), echo ? 0 : 127, output.getBytes(StandardCharsets.UTF_8));
        } else if (header instanceof NamedMessage named) {
            System.out.println("  peer got named message " + named.getName() + ": " + body);
        } else if (header instanceof LogMessage log) {
            System.out.println("  peer got log " + log.getLevel() + " " + log.getMetaJson() + ": " + body);
        } else if (header instanceof Failure failure) {
            System.out.println("  peer got failure " + failure.getErrorCode() + ": " + failure.getErrorText());
        }
    }

    /**
     * Prints the header's type, the fields of the three reply kinds, and the body.
     */
    private static void print(Envelope<?> reply) {
        Header header = reply.getHeader();
        String fields = "";
        if (header instanceof ActionResponse response) {
            fields = "errorText='" + response.getErrorText() + "' errorCode=" + response.getErrorCode();
        } else if (header instanceof HttpResponse response) {
            fields = "statusCode=" + response.getStatusCode();
        } else if (header instanceof CommandResponse response) {
            fields = "exitCode=" + response.getExitCode();
        }
        // A byte[] body, such as the command output sent with sendExit, would otherwise print as
        // an array reference rather than as text.
        Object body = reply.getBody() instanceof byte[] bytes ? new String(bytes, StandardCharsets.UTF_8) : reply.getBody();
        System.out.println("  " + header.type() + " " + fields + " body=" + body);
    }

}
