/*
 * Shows short toasts on the application context, reading a resource id into its text first; the
 * check-box variant also nudges the box sideways and back before showing its hint.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** Short toasts of the passport pages. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToastMessage(context, context.getString(resId));
        }
    }

    public static void showToastMessage(Context context, String message) {
        // A null context, or a null or empty message, shows nothing.
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Points at the check box that must be ticked (by shaking it) and says why. */
    public static void showCheckToast(Context context, View checkView, int resId) {
        if (checkView != null) {
            // The box moves 12 px right over 60 ms, and the end action brings it back over another
            // 60 ms; the toast below does not wait for this.
            checkView.animate().translationX(12f).setDuration(60).withEndAction(new Runnable() {
                @Override
                public void run() {
                    checkView.animate().translationX(0f).setDuration(60).start();
                }
            }).start();
        }
        showToast(context, resId);
    }
}
