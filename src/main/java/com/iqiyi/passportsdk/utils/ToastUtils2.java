/*
 * Shows short toasts through showToast(Context, CharSequence), which every other method except
 * showProtocolToast ends up calling, either directly or through the resource-id overload.
 * showProtocolToast builds its own toast and places it above an anchor view.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the passport pages, from a string resource or a text; an empty text or a
 * missing context shows nothing.
 */
public class ToastUtils2 {

    private ToastUtils2() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // The resource is read only after the null check, because getString needs the context.
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    /** The protocol box is not ticked: the hint shows just above the box. */
    public static void showProtocolToast(Context context, android.view.View anchor, int resId) {
        if (context == null) {
            return;
        }
        // This toast is made from the given context and the resource id directly, so it skips both
        // the application context and the empty-text check of showToast.
        android.widget.Toast toast = android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The toast sits at the anchor's left edge, two anchor heights above its top, clamped
            // at 0. A box 40 px high at y=900 gives y=820, and one at y=50 gives max(0, -30) = 0.
            toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, location[0],
                    Math.max(0, location[1] - anchor.getHeight() * 2));
        }
        toast.show();
    }
}
