/*
 * Receives callbacks through jNIOnProgressChanged and jNIOnFinished on the calling thread and
 * reposts each one to the main looper, so subclass onProgressChanged and onFinished run on the
 * main thread.
 */
package com.solletor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

@Keep
public abstract class SolleTorDetectListener {
    protected abstract void onFinished(String result);

    protected abstract void onProgressChanged(float progressPercentage);

    @Keep
    protected void jNIOnFinished(String result) {
        new Handler(Looper.getMainLooper()).post(() -> onFinished(result));
    }

    @Keep
    protected void jNIOnProgressChanged(float progressPercentage) {
        new Handler(Looper.getMainLooper()).post(() -> onProgressChanged(progressPercentage));
    }
}
