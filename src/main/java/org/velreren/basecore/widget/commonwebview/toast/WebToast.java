/*
 * Shows the given text in a short system toast.
 */
package org.velreren.basecore.widget.commonwebview.toast;

import android.content.Context;
import android.widget.Toast;

public class WebToast {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
