/*
 * Shows a confirmation before a reply to a host message is sent. The caller builds it with
 * newInstance, sets the confirm listener, then shows it. Whether back or an outside tap may close
 * it travels in the arguments Bundle, so it survives recreation. The listener lives only in a
 * field.
 */
package com.velreren.game.live.record;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velreren.game.live.R;

/**
 * Asks before a reply to a host message is sent; the confirm listener sends it.
 */
public class ReplyEnsureDialog extends DialogFragment {
    private static final String KEY_CANCELABLE = "key_cancelable";
    private Runnable mOnConfirmListener;

    public static ReplyEnsureDialog newInstance(boolean cancelable) {
        ReplyEnsureDialog dialog = new ReplyEnsureDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_CANCELABLE, cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(Runnable listener) {
        mOnConfirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the dialog stays cancelable, and so does a Bundle without the key.
        // Only an explicit false stops back and outside taps from closing it.
        setCancelable(getArguments() == null || getArguments().getBoolean(KEY_CANCELABLE, true));
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.reply_ensure_message)
                .setNegativeButton(R.string.reply_ensure_cancel, (d, which) -> dismiss())
                .setPositiveButton(R.string.reply_ensure_send, (d, which) -> {
                    // A dialog recreated by the system has no listener until one is set again, so
                    // confirm then only closes it.
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.run();
                    }
                })
                .create();
    }
}
