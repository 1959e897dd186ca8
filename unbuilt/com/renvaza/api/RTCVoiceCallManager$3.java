/*
 * Forwards each audio device change it receives to the manager's UI thread, wrapping the device
 * set and selection in RTCVoiceCallManager$3$1 for baseListener.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

import org.appspot.apprtc.b_2;

class RTCVoiceCallManager$3 implements b_2 {
    
    final RTCVoiceCallManager manager;
    
    RTCVoiceCallManager$3(RTCVoiceCallManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onAudioDeviceChanged(Set<AudioDevice> availableDevices, AudioDevice selectedDevice) {
        this.manager.runOnUiThread(new RTCVoiceCallManager$3$1(this, availableDevices, selectedDevice));
    }
}
