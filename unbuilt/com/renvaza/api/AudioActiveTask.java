/*
 * Runnable that passes one voice-activity value to the manager's audio event listener, and does
 * nothing when no listener is set.
 */
package com.renvaza.api;

class AudioActiveTask implements Runnable {
    final int voiceActive;
    final RTCGroupCallManager manager;

    AudioActiveTask(RTCGroupCallManager manager, int voiceActive) {
        this.manager = manager;
        this.voiceActive = voiceActive;
    }

    public void run() {
        if (this.manager.audioEventListener != null) {
            this.manager.audioEventListener.onGotRecordAudioActive(this.voiceActive);
        }
    }
}
