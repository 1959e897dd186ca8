package com.velreren.danmaku.ui.widget;

import android.graphics.Bitmap;

/**
 * Callback interface for receive capture
 */
public interface ICaptureCallback {
    /**
     * calls back for capture success
     *
     * @param bitmap bitmap of the video image
     */
    void onSucess(Bitmap bitmap);

    /**
     * 失败
     */
    void onFail(String errMsg);
}
