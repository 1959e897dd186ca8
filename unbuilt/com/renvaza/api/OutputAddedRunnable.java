/*
 * Tells the manager's listener, through onOutputStreamAdded, that an output start succeeded. With
 * no listener set, it does nothing.
 */
package com.renvaza.api;

class OutputAddedRunnable implements Runnable {
    final RoomHandlerOutputCallback callback;

    OutputAddedRunnable(RoomHandlerOutputCallback roomHandlerOutputCallback) {
        this.callback = roomHandlerOutputCallback;
    }

    @Override
    public void run() {
        if (this.callback.roomHandler.manager.baseListener != null) {
            this.callback.roomHandler.manager.baseListener.onOutputStreamAdded();
        }
    }
}
