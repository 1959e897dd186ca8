package com.iqiyi.animplayer;

/**
 * Stand-in for the animation player's video config (com.iqiyi.animplayer, not served): the size
 * of the effect video being played, handed to AnimListener before the first frame.
 */
public class RenderConfig {
    public int videoWidth;
    public int videoHeight;
    public int totalFrames;
    public int fps;
    /** Size of the decoded frame (the video and the areas of the mixed sources). */
    public int width;
    public int height;
    /** Size of the view the effect is drawn in. */
    public int viewWidth;
    public int viewHeight;

    public RenderConfig(int videoWidth, int videoHeight, int durationMs) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.width = videoWidth;
        this.height = videoHeight;
        this.fps = 25;
        this.totalFrames = durationMs > 0 ? durationMs * fps / 1000 : 0;
    }

    @Override
    public String toString() {
        return "RenderConfig(" + videoWidth + "x" + videoHeight + ", frames=" + totalFrames + ")";
    }
}
