/*
 * Shows one custom-layout toast at a time. The static field keeps the last toast so it can be
 * cancelled before the next appears.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.game.live.R;

public class ToastUtils2 {
    private static Toast toast;

    public static void showToastResource(Context context, int resourceId) {
        showToastMessage(context, context.getString(resourceId));
    }

    public static void showToastMessage(Context context, String str) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        showToastWithDuration(context, str, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String str, int duration) {
        if (toast != null) {
            // Cancelling first stops a quick series of messages from queueing up behind each
            // other.
            toast.cancel();
        }
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_simple, null);
        toast = new Toast(context);
        toast.setView(toastView);
        // The inflated layout must contain a TextView with id tv_message.
        TextView tvMessage = toast.getView().findViewById(R.id.tv_message);
        tvMessage.setText(str);
        toast.setDuration(duration);
        toast.show();
    }
}
