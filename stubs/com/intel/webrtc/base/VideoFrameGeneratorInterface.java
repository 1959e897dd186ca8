package com.intel.webrtc.base;

import org.webrtc.VideoCapturer;

/**
 * Stand-in for the Intel CS for WebRTC SDK's VideoFrameGeneratorInterface (not served by any
 * registry): an app-supplied source of raw frames of a fixed size, rate and color format.
 */
public interface VideoFrameGeneratorInterface {
    byte[] generateNextFrame();

    VideoCapturer.ColorFormat getColorFormat();

    int getWidth();

    int getHeight();

    int getFps();

    void dispose();
}
