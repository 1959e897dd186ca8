/*
 * Reports a stream change for the uid to the base listener with code 0 when on is true and 1 when
 * false, unlike StreamChangedRunnable's 2 and 3.
 */
package com.renvaza.api;

class StreamChangedMuteRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String finalUid;
    final boolean on;

    StreamChangedMuteRunnable(RTCGroupCallManager manager, String finalUid, boolean on) {
        this.manager = manager;
        this.finalUid = finalUid;
        this.on = on;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onStreamChanged(finalUid, !on ? 1 : 0);
        }
    }
}
