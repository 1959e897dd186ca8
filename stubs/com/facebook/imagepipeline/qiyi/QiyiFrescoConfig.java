package com.facebook.imagepipeline.qiyi;

/**
 * Stand-in for the settings class of the app maker's patched Fresco build (not served by any
 * registry; the served Fresco has no such class): FrescoImageLoader hands it whether decoded
 * images are resized to their views and the default fade-in duration. It keeps both.
 */
public final class QiyiFrescoConfig {

    private static volatile boolean autoResizeOpen;
    private static volatile int defaultFadeDuring;

    private QiyiFrescoConfig() {
    }

    public static void setAutoResizeopen(boolean open) {
        autoResizeOpen = open;
    }

    public static void setDefaultFadeDuring(int duration) {
        defaultFadeDuring = duration;
    }
}
