/*
 * Reports the stopped recording's id, captured at construction, to the base listener through
 * onRecordStoped; nothing happens without a listener.
 */
package com.renvaza.api;

class RecordStoppedRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String recordId;

    RecordStoppedRunnable(RTCGroupCallManager manager, String recordId) {
        this.manager = manager;
        this.recordId = recordId;
    }

    @Override
    public void run() {
        if (manager.baseListener != null) {
            manager.baseListener.onRecordStoped(recordId);
        }
    }
}
