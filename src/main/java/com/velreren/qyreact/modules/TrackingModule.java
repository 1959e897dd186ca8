/*
 * Forwards tracking calls from JS to native trackers. track passes its five strings straight to
 * BizDataSender, while trackEnter and trackLeave mark a module entering and leaving on
 * ReactTraceTracker and write a trace log line.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.velreren.qyreact.biz.host.BizDataSender;
import com.velreren.video.ReactTraceTracker;

import org.velreren.android.corejar.debug.CoreLog;

@ReactModule(name = TrackingModule.NAME)
public class TrackingModule extends ReactContextBaseJavaModule {

    public static final String NAME = "TrackingModule";

    public TrackingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 打点
     */
    @ReactMethod
    public void track(String rseat, String block, String slotId, String c1c2, String plugin) {
        BizDataSender.track(rseat, block, slotId, c1c2, plugin);
    }

    @ReactMethod
    public void trackEnter(String module) {
        // Concatenating with "" turns a null module into the string "null", so the tracker never
        // receives null; the log call below still gets the raw value.
        ReactTraceTracker.enter("" + module);
        CoreLog.trace(module, "traceEnter");
    }

    @ReactMethod
    public void trackLeave(String module) {
        ReactTraceTracker.leave("" + module);
        CoreLog.trace(module, "traceLeave");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
