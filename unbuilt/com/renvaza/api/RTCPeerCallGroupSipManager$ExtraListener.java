/*
 * Optional callbacks beyond the main Listener: recorded audio data with its format, quality
 * updates, telephone call state, orientation requests and session ids with an index.
 */
package com.renvaza.api;

public interface RTCPeerCallGroupSipManager$ExtraListener {
    void onGotRecordAudioData(byte[] audioData, int dataLength, int sampleRate, int channelCount, int bytesPerSample);

    void onQualityUpdate(int quality);

    void onTelephoneCallStateChanged(int state);

    void onRequestOrientationChanged(boolean requested);

    void onGotSessionId(String sessionId, int index);
}
