/*
 * Non-cancelable two-button confirmation dialog whose look depends on an integer mode and whose
 * buttons forward to an optional ConfirmListener. onCreate inflates the layout with the Activity's
 * inflater, applies the message and the mode, and wires the buttons. OK and cancel each call the
 * listener, if set, and then dismiss. The back key dismisses without any callback.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velreren.zt.live.room.chat.R;

public class ConfirmDialog extends Dialog {

    private CheckBox checkBox;
    private Context context;
    private String message;
    /**
     * 1 shows the content area, a bold title and the checkbox. 2 shrinks the title to 15, 3 swaps
     * the cancel text, and any other value keeps the layout as inflated.
     */
    private int mode;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, int mode, String message) {
        super(context, R.style.RoomManageConfirmDialog_Style);
        this.context = context;
        this.mode = mode;
        this.message = message;
    }

    public static ConfirmDialog create(Context context, int mode, String message, ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, mode, message);
        dialog.setCancelable(false);
        dialog.setListener(listener);
        return dialog;
    }

    private void bindViews(View v) {
        checkBox = v.findViewById(R.id.checkbox);
        TextView title = v.findViewById(R.id.title);
        TextView cancel = v.findViewById(R.id.cancel);
        TextView ok = v.findViewById(R.id.ok);
        title.setText(message);
        // The presenter passes modes 0, 2 and 3. Mode 0 matches no case, so the layout stays as
        // inflated.
        switch (mode){
            case 1:
                v.findViewById(R.id.content).setVisibility(View.VISIBLE);
                title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                checkBox.setVisibility(View.VISIBLE);
                break;
            case 3:
                cancel.setText(R.string.dialog_remove_admin_cancel);
                break;
            case 2:
                title.setTextSize(15);
                break;
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
            }
        });
    }

    /**
     * checkBox is assigned only in bindViews, so this works only after onCreate has run. The
     * checkbox is made visible only in mode 1.
     */
    public boolean isConfirmed() {
        return checkBox.isChecked();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cast to Activity, so the dialog must be created with an Activity.
        View v = ((Activity)context).getLayoutInflater().inflate(R.layout.zt_chat_dialog_room_manage_confirm, null);
        bindViews(v);
        setCanceledOnTouchOutside(false);
        setContentView(v);
    }

    /**
     * Back dismisses without calling the listener. Other keys return true and are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return false;
        }
        return true;
    }

    public interface ConfirmListener {
        void ok();
        void cancel();
    }
}
