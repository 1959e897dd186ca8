/*
 * An error for the error mask layer, given either as literal text or as a string resource id, with
 * the other left empty; its retry flag decides whether the layer offers a retry button.
 */
package com.velreren.zt.live.player.masklayer.info;

import android.content.Context;

import com.velreren.zt.live.player.R;

/** An error over the video, by text or string resource, with whether the viewer may retry. */
public class ErrorMaskInfo extends MaskInfo {
    private final int messageRes;
    private final String message;
    private final boolean retry;

    public ErrorMaskInfo(int messageRes, boolean retry) {
        super(TYPE_ERROR);
        this.messageRes = messageRes;
        this.message = null;
        this.retry = retry;
    }

    public ErrorMaskInfo(String message, boolean retry) {
        super(TYPE_ERROR);
        this.messageRes = 0;
        this.message = message;
        this.retry = retry;
    }

    public boolean isRetry() {
        return retry;
    }

    @Override
    public int getCode() {
        // The no-network text gets its own code, so it can be told apart from other errors of the
        // same type; any other text or resource reports TYPE_ERROR.
        return messageRes == R.string.no_net ? CODE_NO_NETWORK : TYPE_ERROR;
    }

    @Override
    public String getMessage(Context context) {
        // Literal text comes first; a resource id of 0 means there is no text, and the null that
        // results makes the layer use its own.
        return message != null ? message : messageRes != 0 ? context.getString(messageRes) : null;
    }
}
