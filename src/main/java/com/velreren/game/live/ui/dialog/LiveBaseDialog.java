/*
 * DialogFragment base that drops the dialog's title in onCreate and lets a subclass edit the
 * window's layout attributes each time the fragment starts. Dismissal is passed on to an optional
 * listener set by the host.
 */
package com.velreren.game.live.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the room's bottom dialogs: a subclass places its window in onConfigWindow, and a
 * listener can be told when the dialog goes away.
 */
public abstract class LiveBaseDialog extends DialogFragment {
    /**
     * Optional; while it is null, a dismissal is handled by the fragment alone.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    protected abstract void onConfigWindow(WindowManager.LayoutParams lp);

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is no window to configure, so the subclass hook is skipped.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // The subclass edits the current attributes in place and setAttributes applies them;
            // since this runs in onStart, it repeats each time the fragment starts again.
            WindowManager.LayoutParams lp = window.getAttributes();
            onConfigWindow(lp);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismissal handling is done before the listener
        // is told.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
