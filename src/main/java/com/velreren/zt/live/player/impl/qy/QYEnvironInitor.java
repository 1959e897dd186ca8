/*
 * Sets the shared app context only if QyContext has none yet, then copies QyContext's context into
 * PlayerGlobals.appContext on every call.
 */
package com.velreren.zt.live.player.impl.qy;

import android.app.Application;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;

/**
 * 初始化App内的全局上下文
 */
class QYEnvironInitor {
    
    public static void init(Application application) {
        if (QyContext.getAppContext() == null) {
            QyContext.initAppContext(application);
        }
        PlayerGlobals.appContext = QyContext.getAppContext();
    }
}
