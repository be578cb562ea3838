/*
 * Sync transport that also delivers incoming byte arrays to a receiver callback.
 */
package com.ui.transport;

import java.util.function.Consumer;

public interface MessageTransport extends SyncTransport {

    void setReceiver(Consumer<byte[]> receiver);

}
