package org.velreren.basecore.imageloader.monitor;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

import org.velreren.basecore.imageloader.ImageLoaderLog;

/**
 * Times each image request of the image client, from its start to its end or failure, and logs
 * it (ImageLoaderLog, when enabled).
 */
public class PerformanceEventListener extends EventListener {

    private static final String TAG = "ImagePerformance";
    private long startTime;

    @Override
    public void callStart(Call call) {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void callEnd(Call call) {
        ImageLoaderLog.debug(TAG, call.request().url(), " took ms=", SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ImageLoaderLog.warn(TAG, call.request().url(), " failed after ms=", SystemClock.elapsedRealtime() - startTime, " ", ioe);
    }
}
