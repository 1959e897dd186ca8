package com.zoomai.sdk.core;

import android.content.Context;

/**
 * Stand-in for the ZoomAI SDK (vendor SDK that no registry serves): init does nothing, as the
 * AI features are absent.
 */
public class ZoomAiSdk {
    public static void init(Context context) {
    }
}
