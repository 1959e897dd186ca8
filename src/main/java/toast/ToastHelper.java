/*
 * Every overload ends in show(Context, CharSequence), which checks the context and text and then
 * makes a short toast on the application context. The resource-id forms resolve the string first,
 * and the other names only forward.
 */
package toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any caller; an empty text or a missing context shows nothing.
 */
public class ToastHelper {

    public static void show(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // An empty resource string is then dropped by the text check.
            show(context, context.getString(resId));
        }
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
