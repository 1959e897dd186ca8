/*
 * Passes the recording id, captured at construction, to the base listener's onRecordStarted when a
 * listener is registered.
 */
package com.renvaza.api;

class RecordStartedRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String recordId;

    RecordStartedRunnable(RTCGroupCallManager manager, String recordId) {
        this.manager = manager;
        this.recordId = recordId;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onRecordStarted(recordId);
        }
    }
}
