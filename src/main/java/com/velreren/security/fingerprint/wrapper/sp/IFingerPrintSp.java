/*
 * Host-supplied string key-value store that takes a Context on each call; setFpConfig installs it
 * as FingerPrintSpHolder.store.
 */
package com.velreren.security.fingerprint.wrapper.sp;

import keep.KeepAnnotation;

import android.content.Context;

@KeepAnnotation
public interface IFingerPrintSp {
    String get(Context context, String key, String defaultVa);

    void set(Context context, String key, String va);

    void set(Context context, String key, String va, String defaultV);
}
