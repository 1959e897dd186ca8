/*
 * UI-thread task that passes the available audio devices and the selected one to the manager's
 * listener. The listener is read when the task runs, not when it is posted, and the change is
 * dropped if no listener is set then.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

class RTCPeerCallGroupSipManager$8$1 implements Runnable {
    RTCPeerCallGroupSipManager$8$1(RTCPeerCallGroupSipManager$8 events, Set availableAudioDevices, AudioDevice selectedAudioDevice) {
        this.parent = events;
        this.availableAudioDevices = availableAudioDevices;
        this.selectedAudioDevice = selectedAudioDevice;
    }

    @Override
    public void run() {
        if(this.parent.this$0.listener != null) {
            this.parent.this$0.listener.onAudioDeviceChanged(this.availableAudioDevices, this.selectedAudioDevice);
        }

    }
    final RTCPeerCallGroupSipManager$8 parent;
    final Set availableAudioDevices;
    final AudioDevice selectedAudioDevice;
}
