package com.renvaza.api;

/**
 * Posted when unpublishing fails. Its run method takes no action, so the failure is only logged by
 * the callback.
 */
class UnpublishFailedRunnable implements Runnable {
    final RoomHandlerUnpublishCallback callback;

    UnpublishFailedRunnable(RoomHandlerUnpublishCallback roomHandlerUnpublishCallback) {
        this.callback = roomHandlerUnpublishCallback;
    }

    @Override
    public void run() {
    }
}
