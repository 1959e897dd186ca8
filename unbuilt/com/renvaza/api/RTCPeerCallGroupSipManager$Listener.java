/*
 * Callbacks the manager raises for call progress, errors, media and device changes, stats and
 * custom messages. In the message handler they run on the UI thread and only after a null check on
 * the listener. onPeerCallUsingMobileData hands over a UserCallback, and the app's accept or deny
 * on it decides whether the invite or answer goes ahead.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

import org.webrtc.StatsReport;

public interface RTCPeerCallGroupSipManager$Listener {
    void onPeerCallRequestFailure(int errorCode);

    void onPeerCallRinging();

    void onPeerCallAccepted(String ptMessage);

    void onPeerCallRejected(String ptMessage);

    void onPeerCallBusy();

    void onPeerCallCanceled(String ptMessage);

    void onPeerCallHungup();

    void onPeerCallConnected();

    void onPeerCallUsingMobileData(UserCallback callback);

    void onPeerStreamStateChange(int state);

    void onPeerCallDestroy();

    void onCustomMessageReceived(String content);

    void onAudioVideoSwitch(boolean audioOnly);

    void onConnectionStatus(StatsReport[] reports);

    void onRemoteHandle();

    void onError(int errorCode);

    void onFirstFrameRendered(int type);

    void onAudioDeviceChanged(Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice);

    void onPeerCallDisonnectAndRecover();
}
