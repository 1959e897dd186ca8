/*
 * Logger contract that FpDebugLog forwards to; a host can supply one through setFpLog.
 */
package com.velreren.security.fingerprint.wrapper.log;

import keep.KeepAnnotation;

@KeepAnnotation
public interface IFingerPrintDebugLog {
    boolean isDebug();

    void setDebug(boolean isDebug);

    void log(String tag, Object... objsParam);
}
