/*
 * Exposes registerSubscribers, taking a context and process name, on a class marked
 * KeepAnnotation.
 */
package org.velreren.video.module;

import android.content.Context;

import keep.KeepAnnotation;

/**
 * 全局订阅者自动注册
 */

@KeepAnnotation
public class GlobalSubscriberAutoRegister {
    public static void registerSubscribers(Context context, String process) {
    }
}
