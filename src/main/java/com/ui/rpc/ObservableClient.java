/*
 * Sends serialized envelopes over a MessageTransport and receives incoming messages through a
 * MessageRouter that dispatches raw bytes by header predicate. For request types, request first
 * registers a subscription matching the request id and then sends. The returned future completes
 * when a message with that id arrives and responseMapper has deserialized and validated it.
 * subscribe and subscribeMatching deserialize each matching message with the Serializer before
 * handing it to the caller's consumer.
 */
package com.ui.rpc;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.Serializer;
import com.ui.dispatch.MessageRouter;
import com.ui.error.ChannelType;
import com.ui.transport.MessageTransport;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class ObservableClient implements ObservableSender {
    private final MessageTransport transport;
    private final Serializer mapper;
    private final MessageRouter observer;

    public ObservableClient(MessageTransport transport, Serializer mapper, MessageRouter ucpObserver) {
        this.transport = transport;
        this.mapper = mapper;
        this.observer = ucpObserver;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> request(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);
        Header header = envelope.getHeader();
        // Only request types wait for a response; everything else yields null.
        CompletableFuture<Envelope<O>> future = ChannelType.isKnownRequest(header.type())
                ? awaitResponse(header, responseType)
                : null;
        // Sending only after awaitResponse has subscribed means a reply that arrives at once still
        // finds its id matcher registered.
        transport.send(data);
        return future;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        subscribeMatching(responseHeaderMatcher(), envelopeConsumer, bodyType);
    }

    @Override
    public <T> void subscribeMatching(Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        observer.subscribe(headerMatcher, data -> {
            Envelope<T> envelope = mapper.deserialize(data, bodyType);
            envelopeConsumer.accept(envelope);
        });
    }

    @Override
    public void unsubscribe(Predicate<Header> headerMatcher) {
        observer.unsubscribe(headerMatcher);
    }

    private <O> CompletableFuture<Envelope<O>> awaitResponse(Header requestHeader, Class<O> bodyType) {
        CompletableFuture<byte[]> responseFuture = new CompletableFuture<>();
        String requestId = requestHeader.id();
        // Responses are matched on header id alone; checking the reply's type and other fields is
        // left to ResponseValidator inside responseMapper.
        Predicate<Header> headerIdMatcher = responseHeader -> requestId.equals(responseHeader.id());
        observer.subscribe(headerIdMatcher, responseFuture::complete);
        // The id subscription is dropped once the response is handled, successfully or not.
        return responseFuture
                .thenApply(responseMapper(requestHeader, bodyType, mapper))
                .whenComplete((data, throwable) -> observer.unsubscribe(headerIdMatcher));
    }

    /**
     * Default filter for plain subscribe: it selects only messages whose type ChannelType reports
     * as an unknown response.
     */
    private Predicate<Header> responseHeaderMatcher() {
        return header -> ChannelType.isUnknownResponse(header.type());
    }

}
