package com.velreren.qybeautyfilter;

/**
 * Told, off the GL thread, when a processed frame triggers a gesture sticker; type is the
 * sticker's gesture type value.
 */
public interface FrameResultListener {
    void onStickerTriggered(long type);
}
