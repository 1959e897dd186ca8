/*
 * Reports a stream change for the uid to the base listener, code 2 when on is true and 3 when
 * false; with no listener nothing is called.
 */
package com.renvaza.api;

class StreamChangedRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String finalUid;
    final boolean on;

    StreamChangedRunnable(RTCGroupCallManager manager, String finalUid, boolean on) {
        this.manager = manager;
        this.finalUid = finalUid;
        this.on = on;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onStreamChanged(finalUid, on ? 2 : 3);
        }
    }
}
