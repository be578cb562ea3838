/*
 * Fans out raw envelopes from a transport to subscribers chosen by header. The constructor
 * installs an inner receiver on the transport. For each incoming byte array, the receiver decodes
 * the header once with the serializer. It then hands the unchanged bytes to every subscription
 * whose predicate accepts that header.
 */
package com.ui.dispatch;

import com.ui.transport.MessageTransport;
import com.ui.protocol.Serializer;
import com.ui.protocol.model.message.Header;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class MessageRouter {

    private final Serializer mapper;
    /**
     * A concurrent queue lets subscribe and unsubscribe run while the receiver streams over it; a
     * delivery already in progress may or may not see such a change.
     */
    private final Queue<Subscription> subscriptions = new ConcurrentLinkedQueue<>();

    public MessageRouter(MessageTransport transport, Serializer mapper) {
        // The mapper must be assigned before the receiver is installed, because the receiver reads
        // it on every envelope.
        this.mapper = mapper;
        transport.setReceiver(new Receiver());
    }

    public void subscribe(Predicate<Header> headerMatcher,
                          Consumer<byte[]> envelopeConsumer){
        // Subscriptions are appended without deduplication, so adding the same matcher twice
        // delivers each matching envelope twice.
        subscriptions.add(new Subscription(headerMatcher, envelopeConsumer));
    }

    public void unsubscribe(Predicate<Header> headerMatcher){
        // Removes every subscription whose matcher equals the given one; for a lambda that means
        // the same instance that was passed to subscribe.
        subscriptions.removeIf(
                subscription ->
                        Objects.equals(subscription.headerMatcher, headerMatcher));
    }

    /**
     * Passes each received envelope to every subscription whose matcher accepts its header.
     */
    private class Receiver implements Consumer<byte[]> {

        @Override
        public void accept(byte[] data) {
            // If header decoding throws, the exception leaves accept and no subscriber sees the
            // envelope. Matching consumers share one array instance and are called in insertion
            // order.
            Header header = mapper.readHeader(data);
            subscriptions.stream()
                    .filter(subscription ->
                            subscription.headerMatcher.test(header))
                    .forEach(subscription ->
                            subscription.consumer.accept(data));
        }

    }

    private static class Subscription {

        private final Predicate<Header> headerMatcher;
        private final Consumer<byte[]> consumer;

        public Subscription(Predicate<Header> headerMatcher,
                            Consumer<byte[]> consumer) {
            this.headerMatcher = headerMatcher;
            this.consumer = consumer;
        }

    }

}
