/*
 * Null-tolerant readers for Intent and Bundle extras, plus two window setups. The intent readers
 * catch RuntimeException around the platform call, so an extra that fails to unpack gives null or
 * the given default instead of crashing the screen. The bundle readers guard only against a null
 * bundle.
 */
package psdkutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

import app.passport.switchlogin.PassportPrefs;

/**
 * The interflow screen's reads of its intent and bundle extras (a malformed extra from another
 * app reads as absent), its full-screen setups and the new-user flag.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getIntentString(Intent intent, String key) {
        try {
            // getStringExtra returns null for an absent key or for a value stored with another
            // type; a failure while the extras are unpacked ends in the catch.
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getIntentBoolean(Intent intent, String key, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Serializable getIntentSerializable(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getBundleString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static boolean getBundleBoolean(Bundle bundle, String key) {
        // A null bundle and an absent key both read as false.
        return bundle != null && bundle.getBoolean(key);
    }

    /** Portrait, under a translucent status bar. */
    public static void setPortraitFullscreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = activity.getWindow();
        if (window != null) {
            // The translucent flag lets the content draw under the status bar; a null window keeps
            // only the orientation request.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Landscape, without the status bar. */
    public static void setLandscapeFullscreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Window window = activity.getWindow();
        if (window != null) {
            // FLAG_FULLSCREEN hides the status bar, and SENSOR_LANDSCAPE lets the sensor pick
            // either landscape side.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Whether the last login registered a new account. */
    public static boolean isNewRegUser() {
        return PassportPrefs.isNewRegUser();
    }
}
