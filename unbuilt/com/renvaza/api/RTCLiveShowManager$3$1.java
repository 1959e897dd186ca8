/*
 * UI-thread half of the audio device change notice. It holds the device set and selected device
 * captured by $3, and passes both as received to the base listener's onAudioDeviceChanged. The
 * call is skipped when no listener is set.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

class RTCLiveShowManager$3$1 implements Runnable {
    final RTCLiveShowManager$3 parent;
    final Set availableAudioDevices;
    final AudioDevice selectedAudioDevice;

    RTCLiveShowManager$3$1(RTCLiveShowManager$3 parent, Set availableAudioDevices, AudioDevice selectedAudioDevice) {
        this.parent = parent;
        this.availableAudioDevices = availableAudioDevices;
        this.selectedAudioDevice = selectedAudioDevice;
    }

    public void run() {
        if (this.parent.manager.baseListener != null) {
            this.parent.manager.baseListener.onAudioDeviceChanged(this.availableAudioDevices, this.selectedAudioDevice);
        }

    }
}
