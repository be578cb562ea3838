/*
 * A RequestSender over a SyncTransport: each request is serialized and sent, and the transport may
 * hand back a reply. Any reply is deserialized and validated through responseMapper, then wrapped
 * in an already completed future.
 */
package com.ui.rpc;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.message.Envelope;
import com.ui.protocol.Serializer;
import com.ui.error.ChannelType;
import com.ui.transport.SyncTransport;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class RequestClient implements RequestSender {
    private final SyncTransport transport;
    private final Serializer mapper;

    public RequestClient(SyncTransport transport, Serializer mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> request(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);
        Optional<byte[]> response = transport.send(data);
        Header requestHeader = envelope.getHeader();
        // A validation failure inside responseMapper throws straight out of request here, rather
        // than completing a future exceptionally.
        return response
                .map(responseMapper(requestHeader, responseType, mapper))
                .map(CompletableFuture::completedFuture)
                .orElseGet(() -> {
                    // A request type must always get a response.
                    if (ChannelType.isKnownRequest(envelope.getHeader().type())) {
                        // Thrown directly from request, not through a future; non-request types
                        // that get no reply return null instead.
                        throw new NoResponseException(requestHeader.id());
                    }
                    return null;
                });
    }

}
