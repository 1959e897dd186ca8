package org.teldetix.video.watermark;

/** Hears which of the watermark's images (0 or 1, counting on) WaterMarkImageView shows. */
public interface PromotionTips {
    void onIndexChanged(int index);
}
