package com.renvaza.api;

import org.webrtc.StatsReport;

public abstract interface RTCPeerCallManager$BaseListener
{
    public abstract void onConnectionStatus(StatsReport[] statsReports);

    // Error
    public abstract void onError(int errorCode);

    // Connected
    public abstract void onPeerCallConnected();

    public abstract void onPeerCallRinging();

    public abstract void onPeerCallAccepted();

    public abstract void onPeerCallRejected();

    public abstract void onPeerCallCanceled();

    public abstract void onPeerCallHangup();

    public abstract void onPeerCallBusy();

    public abstract void onPeerCallRemoteHandle();

    /**
     * bAudio is true when the call now runs audio only.
     */
    public abstract void onAudioVideoSwitch(boolean bAudio);

    public abstract void onScreenSwitch();

    public abstract void onPeerCallDisconnectAndRecover();

    // Using mobile data
    public abstract void onPeerCallUsingMobileData(UserCallback callback);

    // request failure
    public abstract void onPeerCallRequestFailure(int code);
}
