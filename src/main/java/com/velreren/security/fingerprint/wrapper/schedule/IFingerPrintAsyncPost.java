/*
 * Host hook for running a Runnable asynchronously; setFpConfig installs it as
 * TaskExecutor.executor.
 */
package com.velreren.security.fingerprint.wrapper.schedule;

import keep.KeepAnnotation;

@KeepAnnotation
public interface IFingerPrintAsyncPost {
    void asyncPostRunnable(Runnable runnable);
}
