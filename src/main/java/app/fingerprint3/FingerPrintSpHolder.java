/*
 * Exposes one mutable static IFingerPrintSp, initially a SharedPrefsStore, that callers may
 * replace.
 */
package app.fingerprint3;

import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

/**
 * Holds the IFingerPrintSp implementation.
 */
public class FingerPrintSpHolder {

    public static IFingerPrintSp store = new SharedPrefsStore();
}
