/*
 * Carries one audio device change, captured when it happened, to the manager's baseListener inside
 * a Runnable that RTCVoiceCallManager$3 queues with runOnUiThread.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

class RTCVoiceCallManager$3$1 implements Runnable {
    
    final Set availableDevices;
    
    final AudioDevice selectedDevice;
    
    final RTCVoiceCallManager$3 audioEvents;
    
    RTCVoiceCallManager$3$1(RTCVoiceCallManager$3 audioEvents, Set availableDevices, AudioDevice selectedDevice) {
        this.audioEvents = audioEvents;
        this.availableDevices = availableDevices;
        this.selectedDevice = selectedDevice;
    }
    
    @Override
    public void run() {
        // The listener is read when the Runnable runs, so one removed before then gets no call.
        if (this.audioEvents.manager.baseListener != null) {
            this.audioEvents.manager.baseListener.onAudioDeviceChanged(this.availableDevices, this.selectedDevice);
        }
    }
}
