/*
 * Non-cancelable dialog that turns a list of ban-duration codes into tappable rows separated by
 * thin dividers and reports the tapped code to a listener. create stores the listener and the
 * options. onCreate inflates the layout and builds the rows, so both values must be set before the
 * dialog is first shown. A row tap sends the code and a formatted confirmation message to the
 * listener and then dismisses. The cancel view notifies the listener, while a tap on the root view
 * or the back key dismisses without notifying it.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.zt.live.room.chat.R;

import java.util.List;

import util.DensityUtil;

public class BanDurationDialog extends Dialog {

    /**
     * buildOptionViews removes unknown codes from this same list, so the list passed in must
     * support remove.
     */
    private List<String> options;
    private BanDurationListener listener;
    private Context context;

    public BanDurationDialog(Context context) {
        super(context, R.style.RoomManageConfirmDialog_Style);
        this.context = context;
    }

    /**
     * The only path that sets the listener and the options, which onCreate and the click handlers
     * both need.
     */
    public static BanDurationDialog create(Context context, List<String> options, BanDurationListener listener) {
        BanDurationDialog dialog = new BanDurationDialog(context);
        dialog.setCancelable(false);
        dialog.setListener(listener);
        dialog.setOptions(options);
        return dialog;
    }

    private void setOptions(List<String> options) {
        this.options = options;
    }

    private void setListener(BanDurationListener listener) {
        this.listener = listener;
    }

    /**
     * Known codes become centered 50dp rows, and unknown codes are removed. Each row is inserted
     * at slot 2i and its divider at 2i+1, so rows and dividers stay ahead of any children the
     * layout already has. For example, with ["BU00001","X","BU00003"], the first row goes to slot
     * 0 and its divider to slot 1. "X" is then removed and i steps back, so BU00003 is read at i=1
     * and placed at slot 2. It is now last, so it gets no divider.
     */
    private void buildOptionViews(View v) {
        ViewGroup group = v.findViewById(R.id.layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50));
        for (int i = 0; i < options.size(); i++) {
            // Each row takes two child slots, one for the row and one for the divider after it.
            int index = i * 2;
            TextView tv;
            switch (options.get(i)) {
                case "BU00001":// 1天
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.zt_color_title_1));
                    tv.setText(R.string.dialog_ban_one_day);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(lp);
                    group.addView(tv, index);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The duration text fills the second format argument and the first is
                            // left empty.
                            listener.onSelected("BU00001", context.getString(R.string.dialog_ban_user_title, "", getContext().getString(R.string.dialog_ban_one_day)));
                            dismiss();
                        }
                    });
                    break;
                case "BU00002":// 3天
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.zt_color_title_1));
                    tv.setText(R.string.dialog_ban_three_day);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(lp);
                    group.addView(tv, index);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelected("BU00002", context.getString(R.string.dialog_ban_user_title, "", getContext().getString(R.string.dialog_ban_three_day)));
                            dismiss();
                        }
                    });
                    break;
                case "BU00003":// 7天
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.zt_color_title_1));
                    tv.setText(R.string.dialog_ban_seven_day);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(lp);
                    group.addView(tv, index);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelected("BU00003", context.getString(R.string.dialog_ban_user_title, "", getContext().getString(R.string.dialog_ban_seven_day)));
                            dismiss();
                        }
                    });
                    break;
                case "BU00004":// 永久
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.zt_color_title_1));
                    tv.setText(R.string.dialog_ban_forever);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(lp);
                    group.addView(tv, index);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The permanent option fills the first format argument and leaves the
                            // second empty, the reverse of the timed options.
                            listener.onSelected("BU00004", context.getString(R.string.dialog_ban_user_title, getContext().getString(R.string.dialog_ban_forever), ""));
                            dismiss();
                        }
                    });
                    break;
                case "BU00005":// 30分钟
                    tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.zt_color_title_1));
                    tv.setText(R.string.dialog_ban_thirty_min);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(lp);
                    group.addView(tv, index);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelected("BU00005", context.getString(R.string.dialog_ban_user_title, "", getContext().getString(R.string.dialog_ban_thirty_min)));
                            dismiss();
                        }
                    });
                    break;
                default:
                    // unknown codes are dropped from the list
                    options.remove(i);
                    // Stepping i back makes the next pass read the same position, which now holds
                    // the following code, so slot indices stay contiguous.
                    i--;
                    continue;
            }
            // A divider goes after every row except the row that is last in the list as it stands
            // at this point.
            if (i != options.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(context.getResources().getColor(R.color.zt_color_divider_2));
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.5F)));
                group.addView(divider, index + 1);
            }
        }
        // Only this view tells the listener about cancellation before dismissing.
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                dismiss();
            }
        });
        // A tap on the root view dismisses without any listener callback.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cast to Activity to get its inflater, so the dialog must be built with an
        // Activity.
        View v = ((Activity)context).getLayoutInflater().inflate(R.layout.zt_chat_dialog_ban_day, null);
        buildOptionViews(v);
        setCanceledOnTouchOutside(false);
        setContentView(v);
    }

    /**
     * Back dismisses without notifying the listener and returns false. All other keys return true,
     * which consumes them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return false;
        }
        return true;
    }

    /**
     * onSelected receives the duration code together with the formatted confirmation text.
     */
    public interface BanDurationListener {
        void onSelected(String duration, String message);
        void cancel();
    }
}
