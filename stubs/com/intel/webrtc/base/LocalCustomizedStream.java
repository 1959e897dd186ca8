package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a stream of frames that the app makes itself. */
public class LocalCustomizedStream extends LocalStream {
    private final VideoFrameGeneratorInterface generator;

    public LocalCustomizedStream(VideoFrameGeneratorInterface generator, boolean audio) throws WoogeenStreamException, WoogeenIllegalArgumentException {
        if (generator == null) {
            throw new WoogeenIllegalArgumentException("no frame generator");
        }
        this.generator = generator;
        this.audioEnabled = audio;
    }
}
