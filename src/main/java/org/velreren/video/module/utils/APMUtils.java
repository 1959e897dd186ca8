package org.velreren.video.module.utils;

import android.util.Log;

/**
 * Reports the module layer's business exceptions: a debug build throws them at once, a release
 * build writes them to the log with their scene.
 */
public final class APMUtils {

    private APMUtils() {
    }

    public static void reportBizException(RuntimeException e, String scene) {
        if (LogUtils.isDebug()) {
            throw e;
        }
        Log.e("MMV2_APM", scene, e);
    }
}
