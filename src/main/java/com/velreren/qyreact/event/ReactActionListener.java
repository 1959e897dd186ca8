/*
 * Receives each ReactAction that RnEventBus.post delivers, synchronously on the posting thread.
 */
package com.velreren.qyreact.event;

public interface ReactActionListener {
    void handleAction(ReactAction action);
}
