/*
 * Extends RequestSender with push-style delivery, where callers register consumers under header
 * predicates and later remove them by passing a predicate to unsubscribe.
 */
package com.ui.rpc;

import com.ui.protocol.model.message.Header;
import com.ui.protocol.message.Envelope;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface ObservableSender extends RequestSender {
    <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

    <T> void subscribeMatching(Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

    void unsubscribe(Predicate<Header> headerMatcher);

}
