package com.velreren.danmaku.contract.contants;

import android.graphics.Bitmap;

/**
 * Source of the mask that keeps danmaku off parts of the video (e.g. a person); null while there
 * is none.
 */
public interface IDanmakuMask {
    Bitmap getLatestMask();
}
