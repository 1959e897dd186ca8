/*
 * Wraps a native crash-dump library behind a lazily created singleton. The class loads
 * breakpad_jni when it is first initialized. init checks the dump directory and prefix before
 * handing them to the native initial call. onNativeCrash turns a dump path into a thrown
 * NativeCrashException.
 */
package com.mm.crash.breakpad;

import android.text.TextUtils;
import android.util.Log;

public class Breakpad {

  private static final String TAG = "Breakpad";

  static {
    try {
      // A load failure is printed and swallowed, so class initialization never fails here.
      System.loadLibrary("breakpad_jni");
    } catch (Throwable e) {
        e.printStackTrace();
    }
  }
  private Breakpad() {
  }
  private static volatile Breakpad mInstance;
  public static synchronized Breakpad getInstance() {
    if (mInstance == null) {
      mInstance = new Breakpad();
    }
    return mInstance;
  }

  private static native boolean initial(String dumpPath, String filenamePrefix);

  // Reports a native crash by throwing an exception with the report name
  public static void onNativeCrash(String dumpPath) throws NativeCrashException {
    throw new NativeCrashException(
        "Catch a native crash, report name " + dumpPath);
  }

  // init, set dump file path and file name prefix
  public void init(String dumpPath, String filenamePrefix) {
    if (TextUtils.isEmpty(dumpPath)) {
      Log.e(TAG, "init failed: empty dump path");
      return;
    }
    Log.i(TAG, "init: dumpPath=" + dumpPath + ", filenamePrefix=" + filenamePrefix);
    // A null or empty prefix is passed on as an empty string, never as null.
    initial(dumpPath, TextUtils.isEmpty(filenamePrefix) ? "" : filenamePrefix);
  }
}
