package com.facebook.imagepipeline.pingback;

import android.graphics.drawable.Animatable;

import java.util.Map;

/**
 * A pingback handler that also hears of images that were still empty when their view went back
 * or was hidden ("image_back", "view_hide"). The other posts do nothing unless overridden.
 */
public abstract class AbsFrescoPingbackHandler implements FrescoPingbackHandler {

    public abstract void postEmptyWindowPingback(FrescoPingbackManager.QYFrescoPingbackInfo info,
            String reason);

    @Override
    public void postSettingInfo(Map<String, String> extraInfo) {
    }

    @Override
    public Map<String, String> getAnimatiedInfo(Animatable animatable) {
        return null;
    }

    @Override
    public void postMemoryHitInfo(long memoryCacheSize, long memoryCacheCount,
            long networkRequestSize, long networkRequestCount) {
    }
}
