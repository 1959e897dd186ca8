package com.velreren.danmaku.ui.widget;

import android.view.MotionEvent;

/**
 * Touch helper to handle touch events
 */
public interface IDanmakuTouchHelper {

    /**
     * 处理触摸事件，返回是否已消费
     */
    boolean onTouchEvent(MotionEvent event);
}
