/*
 * Static logging front end that forwards to a replaceable IFingerPrintDebugLog, which starts as a
 * DefaultDebugLog, and also copies each message's main text to DfpDebugHelper.
 */
package com.velreren.security.fingerprint.wrapper.log;

import keep.KeepAnnotation;

import com.velreren.security.fingerprint.utils.DfpDebugHelper;

import fplogging.DefaultDebugLog;

@KeepAnnotation
public class FpDebugLog {

    public static IFingerPrintDebugLog fpLog = new DefaultDebugLog();
    public static boolean isDebug = false;

    public static boolean isDebug() {
        return fpLog.isDebug();
    }

    /**
     * With no extra values the tag is the message: log("x") passes ("", "x") to the logger and
     * adds "x" to the helper. With values, the first value's text is added instead. A null array
     * returns without logging.
     */
    public static void log(String tag, Object... objsParam) {
        if (null == objsParam) {
            return;
        }
        if (objsParam.length == 0) {
            fpLog.log("", tag);
        } else {
            fpLog.log(tag, objsParam);
        }

        if (objsParam.length == 0) {
            DfpDebugHelper.addMsg(tag);
        } else {
            DfpDebugHelper.addMsg(objsParam[0].toString());
        }
    }

    /**
     * Goes through the no-values path with the throwable's toString as the message, so only that
     * text is recorded.
     */
    public static void log(Throwable tr) {
        log(tr.toString());
    }

    public static void e(String tag, Object... objsParam) {
        log(tag, objsParam);
    }

    public static void logString(String str) {
        fpLog.log("", str);
    }

    /**
     * Null is ignored, so the current logger is never cleared.
     */
    public static void setFpLog(IFingerPrintDebugLog fpLogTemp) {
        if (fpLogTemp != null) {
            fpLog = fpLogTemp;
        }
    }

    /**
     * Affects only the logger in place now; a logger installed later through setFpLog starts with
     * its own setting.
     */
    public static void setIsDebug(boolean isDebug) {
        fpLog.setDebug(isDebug);
    }

}
