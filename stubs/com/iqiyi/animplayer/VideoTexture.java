package com.iqiyi.animplayer;

/**
 * Stand-in for the animation player's video texture (com.iqiyi.animplayer, not served): the GL
 * texture (external OES) that the effect video's frames are decoded into; 0 before one is made.
 */
public class VideoTexture {
    private final int textureId;

    public VideoTexture(int textureId) {
        this.textureId = textureId;
    }

    public int getTextureId() {
        return textureId;
    }
}
