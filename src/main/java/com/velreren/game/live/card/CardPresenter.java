/*
 * Shows an AlertDialog built from a CardCallback and hands its buttons, cancellation and dismissal
 * back to that callback. show must run before dismiss can close anything. A button tap also closes
 * the dialog, so onDismiss follows onConfirm or onCancel.
 */
package com.velreren.game.live.card;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a card with the callback's tip and a confirm and a cancel button.
 */
public class CardPresenter {
    private final Activity activity;
    private final CardCallback callback;
    /**
     * Null until show runs, and each show replaces it, so dismiss reaches only the dialog built
     * last.
     */
    private AlertDialog dialog;

    public CardPresenter(Activity activity, CardCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(callback.getTip())
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onCancel())
                .setCancelable(callback.isCancelable())
                .setOnDismissListener(d -> callback.onDismiss())
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
