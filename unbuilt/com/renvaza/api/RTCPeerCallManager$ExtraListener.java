package com.renvaza.api;

public abstract interface RTCPeerCallManager$ExtraListener
{
    public abstract void onRequestOrientationChanged(boolean bLandscape);

    public abstract void onTelephoneCallStateChanged(int state);

    /**
     * Called for both the first reserved session id and each later update.
     */
    public abstract void onGotSessionId(String sessionId, int sessionType);

    public abstract void onGotRecordAudioData(byte[] data, int offset, int len, int channel, int sampleRate);

    public abstract void onQualityUpdate(int quality);
}
