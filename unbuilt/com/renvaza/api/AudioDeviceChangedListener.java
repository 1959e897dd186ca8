/*
 * Listener that forwards audio-device changes to the UI thread by posting an
 * AudioDeviceChangedRunnable that carries the available set and the selected device.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

import org.appspot.apprtc.b_2;

class AudioDeviceChangedListener implements b_2 {
    final RTCPeerCallManager peerCallManager;

    AudioDeviceChangedListener(RTCPeerCallManager peerCallManager) {
        this.peerCallManager = peerCallManager;
    }

    @Override
    public void onAudioDeviceChanged(Set<AudioDevice> availableDevices, AudioDevice selectedAudioDevice) {
        this.peerCallManager.runOnUiThread(new AudioDeviceChangedRunnable(this, availableDevices, selectedAudioDevice));
    }
}
