/*
 * Connects NextLiveTimeActivity's fields to the views in its layout, routes taps on the confirm
 * view to confirmTime, and undoes all of it on unbind. Every lookup is a required one, so a
 * missing id fails while the binding is built. The confirm view is kept in a field so that unbind
 * can remove its click listener.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.common.widget.LimitedEditText;
import com.velreren.game.live.R;
import com.velreren.live.push.ui.widget.wheelview.widget.WheelView;

public class NextLiveTimeActivity_ViewBinding implements Unbinder {
    private NextLiveTimeActivity target;
    private View confirmView;

    public NextLiveTimeActivity_ViewBinding(NextLiveTimeActivity target, View source) {
        this.target = target;
        target.mTextViewPrompt = Utils.findRequiredViewAsType(source, R.id.textview_prompt, "field 'mTextViewPrompt'", TextView.class);
        target.mLayoutCountDownTime = Utils.findRequiredView(source, R.id.layout_count_down_time, "field 'mLayoutCountDownTime'");
        target.mTextViewHour = Utils.findRequiredViewAsType(source, R.id.textview_hour, "field 'mTextViewHour'", TextView.class);
        target.mTextViewMinute = Utils.findRequiredViewAsType(source, R.id.textview_minute, "field 'mTextViewMinute'", TextView.class);
        target.mTextViewSecond = Utils.findRequiredViewAsType(source, R.id.textview_second, "field 'mTextViewSecond'", TextView.class);
        target.mWheelViewDay = Utils.findRequiredViewAsType(source, R.id.wheel_view_day, "field 'mWheelViewDay'", WheelView.class);
        target.mWheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'mWheelViewHour'", WheelView.class);
        target.mWheelViewMinute = Utils.findRequiredViewAsType(source, R.id.wheel_view_minute, "field 'mWheelViewMinute'", WheelView.class);
        target.mEditTextAnnounce = Utils.findRequiredViewAsType(source, R.id.edit_announce, "field 'mEditTextAnnounce'", LimitedEditText.class);
        View view = Utils.findRequiredView(source, R.id.text_confirm, "method 'confirmTime'");
        this.confirmView = view;
        // The debouncing listener ignores taps that follow too closely after one it has accepted,
        // so a quick double tap triggers confirmTime once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the activity's confirm handler, which checks the chosen time and submits
                // it.
                target.confirmTime();
            }
        });
    }

    @Override
    public void unbind() {
        NextLiveTimeActivity target = this.target;
        // Target is cleared on the first unbind, so a second call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTextViewPrompt = null;
            target.mLayoutCountDownTime = null;
            target.mTextViewHour = null;
            target.mTextViewMinute = null;
            target.mTextViewSecond = null;
            target.mWheelViewDay = null;
            target.mWheelViewHour = null;
            target.mWheelViewMinute = null;
            target.mEditTextAnnounce = null;
            // Removing the listener stops later taps from calling into the released activity.
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
        }
    }
}
