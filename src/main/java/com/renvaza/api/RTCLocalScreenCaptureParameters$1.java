/*
 * Default MediaProjection callback that logs when the screen projection stops and then passes the
 * event on to the base callback.
 */
package com.renvaza.api;

import android.media.projection.MediaProjection;

import com.renvaza.common.log4j.LogUtil;

class RTCLocalScreenCaptureParameters$1 extends MediaProjection.Callback {
    RTCLocalScreenCaptureParameters$1() {
    }

    @Override
    public void onStop() {
        LogUtil.d("VideoConf", "WooGeen-LocalScreenStreamParameters", "MediaProjection onStop");
        super.onStop();
    }
}
