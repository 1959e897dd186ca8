/*
 * Persists and reads string values in Android SharedPreferences; both set variants write
 * synchronously with commit, and a failed write sends a pingback carrying the key, the value and a
 * fixed reason.
 */
package app.fingerprint3;

import android.content.Context;
import android.content.SharedPreferences;

import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

/**
 * SharedPreferences-based fingerprint storage.
 * Sends an error pingback when saving fails.
 */
public class SharedPrefsStore implements IFingerPrintSp {

    @Override
    public String get(Context context, String key, String defaultValue) {
        // Reads always use this fixed file, so values written through the four-argument set under
        // another prefsName are not visible here.
        SharedPreferences sp = context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    @Override
    public void set(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE);
        // commit blocks until the write finishes and returns false on failure, which is what lets
        // the pingback below fire.
        boolean success = sp.edit().putString(key, value).commit();
        if (!success) {
            FingerPrintPingBackManagerWrapper.sendWithSaveDfpError(key, value, "sp save error");
        }
    }

    @Override
    public void set(Context context, String key, String value, String prefsName) {
        // Store in the given SP file
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean success = sp.edit().putString(key, value).commit();
        if (!success) {
            FingerPrintPingBackManagerWrapper.sendWithSaveDfpError(key, value, "sp save error");
        }
    }
}
