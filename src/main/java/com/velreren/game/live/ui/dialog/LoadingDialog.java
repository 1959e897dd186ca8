/*
 * Keeps one shared loading dialog in a static field. Every show helper fills in defaults (not
 * cancelable, layout -1, opaque background, no message) and ends in showLoadingDialog, which
 * creates the instance from the given context on first use. Cancelability is applied on every
 * call. The message, layout and background are applied only when the dialog was not already
 * showing. dismissLoading hides the dialog and clears the field, so the next show builds a fresh
 * one.
 */
package com.velreren.game.live.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velreren.game.live.R;

public class LoadingDialog extends Dialog {
    /**
     * Shared instance. It holds the context it was created with until dismissLoading clears it.
     */
    private static LoadingDialog instance;
    private TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.no_frame_dialog);
    }

    /**
     * Clearing the field after dismissing means the next show creates a new dialog, possibly from
     * a different context.
     */
    public static void dismissLoading() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = null;
        }
    }

    public static void showLoading(Context context) {
        showCancelableLoading(context, false);
    }

    public static void showLoadingWithMessage(Context context, String message) {
        showLoadingDialog(context, false, -1, false, message);
    }

    public static void showCancelableLoading(Context context, boolean canCancel) {
        showLoadingWithLayout(context, canCancel, -1, false);
    }

    public static void showLoadingWithLayout(Context context, boolean canCancel, int layoutId, boolean transparentBackground) {
        showLoadingDialog(context, canCancel, layoutId, transparentBackground, null);
    }

    // Shows the shared loading dialog; a layoutId of -1 keeps the default layout.
    public static void showLoadingDialog(Context context, boolean canCancel, int layoutId, boolean transparentBackground, String message) {
        if (instance == null) {
            if (context == null) {
                return;
            }
            instance = new LoadingDialog(context);
        }
        instance.setCancelable(canCancel);
        if (canCancel) {
            // Cancelling with the back key also clears the shared instance, so a cancelled dialog
            // is not reused.
            instance.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissLoading();
                }
            });
        }
        // Skipped when the dialog is already showing, so a repeat call only updates cancelability.
        // Also skipped when the context is a finishing activity; a context that is not an activity
        // always passes this check.
        if (!instance.isShowing() && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            instance.show();
            // The text view only exists after show, because onCreate sets the default content view
            // when the dialog is first shown.
            instance.loadingText = (TextView) instance.findViewById(R.id.tv_loading_text);
            if (TextUtils.isEmpty(message)) {
                instance.loadingText.setVisibility(8);
            } else {
                instance.loadingText.setVisibility(0);
                instance.loadingText.setText(message);
            }
            // A custom layout replaces the content after the message has been set, so the message
            // only reaches the default layout.
            if (layoutId != -1) {
                instance.setContentView(layoutId);
            }
            if (transparentBackground && instance.getWindow() != null) {
                // ColorDrawable(0) is fully transparent, which removes the window background.
                instance.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_progress_dialog);
        // Outside touches never cancel, whatever canCancel says. canCancel only controls back-key
        // cancellation.
        setCanceledOnTouchOutside(false);
    }
}
