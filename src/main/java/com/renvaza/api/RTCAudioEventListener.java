/*
 * Callbacks that deliver recorded audio buffers with their format, and an activity flag.
 */
package com.renvaza.api;

public interface RTCAudioEventListener {
    void onGotRecordAudioData(byte[] data, int sampleRate, int channel, int bitsPerSample, int size);

    void onGotRecordAudioActive(int active);
}
