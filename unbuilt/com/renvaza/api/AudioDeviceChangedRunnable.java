/*
 * Runnable that, on the UI thread, passes the available audio devices and the selected one to the
 * manager's listener, if one is set.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

class AudioDeviceChangedRunnable implements Runnable {
    final AudioDeviceChangedListener deviceListener;

    /**
     * Raw Set stored as received from the listener and passed on without a copy.
     */
    final Set availableAudioDevices;

    final AudioDevice selectedAudioDevice;

    AudioDeviceChangedRunnable(AudioDeviceChangedListener audioDeviceChangedListener, Set set, AudioDevice audioDevice) {
        this.deviceListener = audioDeviceChangedListener;
        this.availableAudioDevices = set;
        this.selectedAudioDevice = audioDevice;
    }

    @Override
    public void run() {
        if (this.deviceListener.peerCallManager.listener != null) {
            this.deviceListener.peerCallManager.listener.onAudioDeviceChanged(this.availableAudioDevices, this.selectedAudioDevice);
        }
    }
}
