/*
 * Receives audio-device changes through the b_2 interface and reposts each one, with its device
 * set and selection, to the manager's UI thread via RTCPeerCallGroupSipManager$8$1, so the
 * listener is called from the UI thread.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

import org.appspot.apprtc.b_2;

class RTCPeerCallGroupSipManager$8 implements b_2 {

    final RTCPeerCallGroupSipManager this$0;

    RTCPeerCallGroupSipManager$8(RTCPeerCallGroupSipManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void onAudioDeviceChanged(Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice) {
        this.this$0.runOnUiThread(new RTCPeerCallGroupSipManager$8$1(this, availableAudioDevices, selectedAudioDevice));
    }
}
