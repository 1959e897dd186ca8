package com.facebook.imagepipeline.pingback;

import android.graphics.drawable.Animatable;

import java.util.Map;

/**
 * Where FrescoPingbackManager hands the image-load records it has gathered; the host sets one
 * through ImageLoaderConfig.
 */
public interface FrescoPingbackHandler {
    void postPingBack(FrescoPingbackManager.QYFrescoPingbackInfo info);

    void postSettingInfo(Map<String, String> extraInfo);

    /** frameCount and animatedDuration of an animated image, as decimal strings; may be null. */
    Map<String, String> getAnimatiedInfo(Animatable animatable);

    void postMemoryHitInfo(long memoryCacheSize, long memoryCacheCount, long networkRequestSize,
            long networkRequestCount);
}
