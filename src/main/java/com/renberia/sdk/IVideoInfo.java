/*
 * Gives playback position, duration, video id and cutout and layout checks to the fetch code.
 */
package com.renberia.sdk;

import android.view.View;

public interface IVideoInfo {
    long getCurrentPosition();

    long getDuration();

    String getTvId();

    boolean isCommonHalf();
    /**
     * 获取弹幕的视图上是否有刘海
     */
    boolean hasCutout(View view);
}
