/*
 * Audio device change callback that does no work itself: each change is wrapped, with its device
 * set and selection, into $3$1 and posted to the UI thread.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

import org.appspot.apprtc.b_2;

class RTCLiveShowManager$3 implements b_2 {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$3(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onAudioDeviceChanged(Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice) {
        this.manager.runOnUiThread(new RTCLiveShowManager$3$1(this, availableAudioDevices, selectedAudioDevice));
    }
}
