/*
 * Shows short toasts by reusing one Toast across calls. The first call creates it with that call's
 * context, and later calls only replace its text and show it again, so a newer message takes over
 * the visible toast. showResText resolves a string resource first.
 */
package app.util4;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    private static Toast pendingToast = null;
    private static Toast currentToast = null;

    public static void showResText(Context context, int resId) {
        showText(context, context.getResources().getString(resId));
    }

    public static void showText(Context context, String text) {
        if (pendingToast != null) {
            pendingToast.cancel();
        }

        if (currentToast == null) {
            currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(text);
        }

        currentToast.show();
    }
}
