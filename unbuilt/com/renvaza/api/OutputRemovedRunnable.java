/*
 * Posted after a successful output removal: it calls the listener's onOutputStreamRemoved, and
 * does nothing when no listener is set.
 */
package com.renvaza.api;

class OutputRemovedRunnable implements Runnable {
    final RoomHandlerOutputRemovedCallback callback;

    OutputRemovedRunnable(RoomHandlerOutputRemovedCallback roomHandlerOutputRemovedCallback) {
        this.callback = roomHandlerOutputRemovedCallback;
    }

    @Override
    public void run() {
        if (this.callback.roomHandler.manager.baseListener != null) {
            this.callback.roomHandler.manager.baseListener.onOutputStreamRemoved();
        }
    }
}
