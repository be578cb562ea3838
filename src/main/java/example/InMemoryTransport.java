/*
 * Delivery is a direct call into the other end, so send returns only after the other end's
 * receiver has run, including anything that receiver sends back.
 */
package example;

import com.ui.transport.MessageTransport;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * One end of an in-memory link, the caller's part of joining the library: what one end sends is
 * handed to the other end's receiver. send also returns the first message that the other end sent
 * back while it handled the data, so a RequestClient gets its reply from it.
 */
public class InMemoryTransport implements MessageTransport {

    private InMemoryTransport peer;
    /**
     * A no-op until setReceiver is called, so messages that arrive earlier are dropped.
     */
    private Consumer<byte[]> receiver = data -> { };
    private byte[] reply;

    public InMemoryTransport() {
    }

    public InMemoryTransport(InMemoryTransport peer) {
        this.peer = peer;
        peer.peer = this;
    }

    @Override
    public void setReceiver(Consumer<byte[]> receiver) {
        this.receiver = receiver;
    }

    @Override
    public Optional<byte[]> send(byte[] data) {
        // Cleared first so that only messages sent back during this send count.
        reply = null;
        peer.receive(data);
        return Optional.ofNullable(reply);
    }

    private void receive(byte[] data) {
        // Runs on the receiving end, so reply is that end's field. While that end is inside its
        // own send, the first message the other end sends back is kept for send to return, and
        // every message still goes to the receiver.
        if (reply == null) {
            reply = data;
        }
        receiver.accept(data);
    }

}
