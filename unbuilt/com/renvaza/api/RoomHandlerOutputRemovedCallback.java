/*
 * Result callback for removing an output stream. Success posts OutputRemovedRunnable, while
 * onFailure takes no action, so a failed removal reaches no listener.
 */
package com.renvaza.api;

import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.u;

class RoomHandlerOutputRemovedCallback implements a_2<Void> {
    final RoomHandler roomHandler;

    RoomHandlerOutputRemovedCallback(RoomHandler roomHandler) {
        this.roomHandler = roomHandler;
    }

    @Override
    public void onSuccess(Void result) {
        this.roomHandler.manager.runOnUiThread(new OutputRemovedRunnable(this));
    }

    @Override
    public void onFailure(u e) {
    }
}
