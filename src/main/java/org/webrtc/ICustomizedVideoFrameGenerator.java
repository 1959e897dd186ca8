/*
 * Supplies raw frames and a fixed size, rate and color format.
 */
package org.webrtc;

public interface ICustomizedVideoFrameGenerator {
    public byte[] generateNextFrame();
    public VideoCapturer.ColorFormat getColorFormat();
    public int getWidth();
    public int getHeight();
    public int getFps();
    public void dispose();
}
