/*
 * Runnable that delivers a recorded-audio voice-activity value to the manager's audio event
 * listener through onGotRecordAudioActive, and skips the call when no such listener is registered.
 */
package com.renvaza.api;

class RTCLiveShowManager$19 implements Runnable {
    final RTCLiveShowManager manager;
    final int voiceActive;

    RTCLiveShowManager$19(RTCLiveShowManager manager, int voiceActive) {
        this.manager = manager;
        this.voiceActive = voiceActive;
    }

    public void run() {
        if (this.manager.audioEventListener != null) {
            this.manager.audioEventListener.onGotRecordAudioActive(this.voiceActive);
        }

    }
}
