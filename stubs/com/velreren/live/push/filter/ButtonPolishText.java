package com.velreren.live.push.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.intel.webrtc.base.VideoFrameFilterInterface;

import org.webrtc.EglBase;

/**
 * Stand-in for the push SDK's GL video filter (beauty and effects on the camera's frames; not
 * served by any registry; the name is the one its callers use). It renders nothing: frames pass
 * through unchanged, and release reports done on the main thread.
 */
public class ButtonPolishText implements VideoFrameFilterInterface {
    /** Frames come to the filter as GL textures on the shared EGL context. */
    public static final int FILTER_TYPE_TEXTURE = 1;

    private int frameWidth;
    private int frameHeight;
    private boolean released;

    public static ButtonPolishText create(Context context, EglBase.Context eglContext) {
        return new ButtonPolishText();
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    public int filterType() {
        return FILTER_TYPE_TEXTURE;
    }

    @Override
    public void filterFrameClear() {
    }

    public void release(ReleaseCallback callback) {
        boolean wasReleased = released;
        released = true;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (wasReleased) {
                callback.onFailure("already released");
            } else {
                callback.onSuccess();
            }
        });
    }
}
