/*
 * Blocking transport contract: one call sends bytes and returns any reply.
 */
package com.ui.transport;

import java.util.Optional;

public interface SyncTransport {

    /**
     * Sends one envelope; the reply's bytes, or empty when no reply came.
     */
    Optional<byte[]> send(byte[] data);

}
