/*
 * Lets the streamer pick the time of their next live broadcast on three wheels (day from today to
 * the day after tomorrow, hour, minute), add an announcement, and submit both. The constructor
 * fills the wheel label lists, and onCreate reads the current NextLiveInfo from the intent and
 * shows a countdown or a prompt for it. confirmTime checks the chosen time against the minimum
 * interval before handing it to the presenter. The presenter answers through showErrorMessage or
 * onNextLiveTimeSet, which stores the updated info and returns it to the caller as the activity
 * result.
 */
package com.velreren.game.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.DensityUtil;
import com.velreren.common.widget.LimitedEditText;
import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.NextLiveInfo;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.manager.LiveEventManager;
import com.velreren.game.live.mvp.nextlive.NextLiveTimePresenter;
import com.velreren.game.live.mvp.nextlive.NextLiveTimePresenterImpl;
import com.velreren.game.live.mvp.nextlive.NextLiveTimeView;
import com.velreren.game.live.room.LiveRoomManager;
import com.velreren.game.live.utils.SmsCountDownTimer;
import com.velreren.game.live.utils.TextSpanUtils;
import com.velreren.live.push.ui.utils.TimeUtils;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.wheelview.adapter.ArrayWheelAdapter;
import com.velreren.live.push.ui.widget.wheelview.widget.WheelView;
import com.velreren.live.push.ui.widget.wheelview.widget.WheelView.WheelViewStyle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NextLiveTimeActivity extends BaseActionbarActivity implements
        NextLiveTimeView {

    /**
     * Extra key used both for the incoming info and for the result intent built in
     * onNextLiveTimeSet.
     */
    private static final String EXTRA_NEXT_LIVE_TIME = "next_live_time";

    @BindView(R.id.layout_count_down_time)
    View mLayoutCountDownTime;
    @BindView(R.id.textview_hour)
    TextView mTextViewHour;
    @BindView(R.id.textview_minute)
    TextView mTextViewMinute;
    @BindView(R.id.textview_second)
    TextView mTextViewSecond;
    @BindView(R.id.textview_prompt)
    TextView mTextViewPrompt;
    @BindView(R.id.wheel_view_day)
    WheelView<String> mWheelViewDay;
    @BindView(R.id.wheel_view_hour)
    WheelView<String> mWheelViewHour;
    @BindView(R.id.wheel_view_minute)
    WheelView<String> mWheelViewMinute;
    @BindView(R.id.edit_announce)
    LimitedEditText mEditTextAnnounce;

    private NextLiveTimePresenter presenter;

    /**
     * Remaining time shown by the countdown; each timer tick reads it and then takes one second
     * off it.
     */
    TimeUtils.TimeInterval countDown;
    private SmsCountDownTimer timer;

    private NextLiveInfo liveInfo;
    private List<String> dayNames = new ArrayList<>(3);
    private List<String> hourNames = new ArrayList<>(12);
    private List<String> minuteNames = new ArrayList<>(60);

    public static Intent createIntent(Context context, NextLiveInfo liveInfo) {
        Intent intent = new Intent(context, NextLiveTimeActivity.class);
        intent.putExtra(EXTRA_NEXT_LIVE_TIME, liveInfo);
        return intent;
    }


    public NextLiveTimeActivity() {

        // Day wheel index is the day offset: 0 today, 1 tomorrow, 2 the day after;
        // computeSelectedTime multiplies this index by one day.
        dayNames.add("今天");
        dayNames.add("明天");
        dayNames.add("后天");

        // Labels are zero-padded so each wheel index equals its numeric value, e.g. index 7 shows
        // "07"; selectWheelTime and computeSelectedTime rely on this.
        for (int i = 0; i < 24; i++) {
            hourNames.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            minuteNames.add(String.format("%02d", i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_live_time);
        ButterKnife.bind(this);
        setTitle(R.string.set_next_live_time);
        presenter = new NextLiveTimePresenterImpl(new WithdrawApi(), this);
        // Info must be loaded before refreshUi, which reads its time and announcement.
        loadLiveInfo();
        refreshUi();
    }


    private void loadLiveInfo() {
        liveInfo = (NextLiveInfo) getIntent().getSerializableExtra(EXTRA_NEXT_LIVE_TIME);
        // Without the extra a fresh NextLiveInfo is used, so later steps never see a null
        // liveInfo.
        if (liveInfo == null) {
            liveInfo = new NextLiveInfo();
        }
    }

    private void refreshUi() {
        // The wheels must hold their data before selectWheelTime sets positions on them.
        setupWheelViews();
        updateCountDown(liveInfo.getTime());
        if (liveInfo.getTime() < System.currentTimeMillis()) {
            // No upcoming live yet: preselect tomorrow at 00:00
            Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
            tomorrow.setHours(0);
            tomorrow.setMinutes(0);
            selectWheelTime(tomorrow.getTime());
        } else {
            selectWheelTime(liveInfo.getTime());
        }
        mEditTextAnnounce.setText(liveInfo.getAnnounce());
    }

    private void setupWheelViews() {
        // One style object is shared by all three wheels.
        WheelViewStyle style = new WheelViewStyle();
        style.backgroundColor = ContextCompat.getColor(this, R.color.audience_black_base);
        style.textColor = ContextCompat.getColor(this, R.color.audience_gray_610);
        style.selectedTextColor = ContextCompat.getColor(this, R.color.audience_brand);
        style.selectedTextSize = 18;
        style.textSize = 16;
        style.holoBorderColor = ContextCompat.getColor(this, R.color.audience_gray_b);
        style.holoBorderWidth = DensityUtil.dp2px(1);
        mWheelViewDay.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        mWheelViewDay.setWheelData(this.dayNames);
        mWheelViewDay.setSkin(WheelView.Skin.Holo);
        mWheelViewDay.setStyle(style);
        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        mWheelViewHour.setWheelData(this.hourNames);
        mWheelViewHour.setSkin(WheelView.Skin.Holo);
        mWheelViewHour.setStyle(style);
        mWheelViewHour.setExtraText("时", ContextCompat.getColor(this, R.color.audience_brand), DensityUtil.dp2px(13), DensityUtil.dp2px(20));
        mWheelViewMinute.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        mWheelViewMinute.setWheelData(this.minuteNames);
        mWheelViewMinute.setSkin(WheelView.Skin.Holo);
        mWheelViewMinute.setStyle(style);
        mWheelViewMinute.setExtraText("分", ContextCompat.getColor(this, R.color.audience_brand), DensityUtil.dp2px(13), DensityUtil.dp2px(20));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops a running countdown so it no longer ticks after the screen is destroyed.
            timer.cancel();
            timer = null;
        }
    }

    @OnClick(R.id.text_confirm)
    public void confirmTime() {
        // With a minimum interval of 2 hours and a selection 90 minutes ahead, the difference is
        // below 7,200,000 ms, so a toast names the interval and nothing is sent.
        long selectedTime = computeSelectedTime();
        if (selectedTime - System.currentTimeMillis() < liveInfo.getMinIntervalInHour() * 3600000) {
            ToastUtils.show(this, getString(R.string.next_live_interval, liveInfo.getMinIntervalInHour()));
            return;
        }
        // liveInfo is changed before the request succeeds; onNextLiveTimeSet later publishes this
        // same object.
        liveInfo.setTime(selectedTime);
        String announce = mEditTextAnnounce.getText().toString();
        liveInfo.setAnnounce(announce);
        presenter.setNextLiveTime(selectedTime, announce);
        LiveEventManager.getInstance().onNextLiveTimeConfirmed();
    }


    /**
     * Picks one of three displays by how far triggerTime lies ahead: in the past, a set-time
     * prompt with the countdown hidden; under two hours, a ticking countdown; otherwise a
     * highlighted prompt with the formatted time. A trigger 90 minutes ahead starts a 5,400,000 ms
     * timer ticking every second.
     */
    private void updateCountDown(long triggerTime) {
        if (triggerTime < System.currentTimeMillis()) {
            mTextViewPrompt.setText(R.string.set_next_live_time_prompt);
            mLayoutCountDownTime.setVisibility(View.GONE);
        } else if (triggerTime - System.currentTimeMillis() < 7200000L) {
            // Less than two hours left: show a live countdown
            mLayoutCountDownTime.setVisibility(View.VISIBLE);
            mTextViewPrompt.setText(R.string.next_live_time_prompt);
            countDown = new TimeUtils.TimeInterval(liveInfo.getTime() - System.currentTimeMillis());
            // Each tick writes hours, minutes and seconds and then subtracts one second, so the
            // first tick shows the full remaining time.
            timer = new SmsCountDownTimer(triggerTime - System.currentTimeMillis(), 1000L) {
                @Override
                public void onTick(long millisInFuture, int countDownInterval) {
                    mTextViewHour.setText(String.format("%02d", countDown.getHour()));
                    mTextViewMinute.setText(String.format("%02d", countDown.getMinute()));
                    mTextViewSecond.setText(String.format("%02d", countDown.getSecond()));
                    countDown.decreaseOneSec();
                }

                @Override
                public void onFinish() {
                    // Passing 0 forces the past-time branch, which hides the countdown and
                    // restores the set-time prompt.
                    updateCountDown(0);
                }

                @Override
                public void onCancel() {
                    updateCountDown(0);
                }
            };
            timer.start();
        } else {
            mLayoutCountDownTime.setVisibility(View.GONE);
            String prompt = getString(R.string.next_live_time_at, TimeUtils.formatTime(triggerTime));
            mTextViewPrompt.setText(TextSpanUtils.highlight(prompt, ContextCompat.getColor(this, R.color.text_color_e4),
                    4, prompt.length() - 2));
        }
    }

    /**
     * The day wheel is left where it was when the time falls outside today, tomorrow and the day
     * after; hour and minute positions come straight from the date because each wheel index equals
     * its value.
     */
    private void selectWheelTime(long triggerTime) {
        Date selectedTime = new Date(triggerTime);
        if (TimeUtils.isToday(selectedTime)) {
            mWheelViewDay.setSelection(0);
        } else if (TimeUtils.isTomorrow(selectedTime)) {
            mWheelViewDay.setSelection(1);
        } else if (TimeUtils.isTheDayAfterTomorrow(selectedTime)) {
            mWheelViewDay.setSelection(2);
        }
        mWheelViewHour.setSelection(selectedTime.getHours());
        mWheelViewMinute.setSelection(selectedTime.getMinutes());
    }

    private long computeSelectedTime() {
        // Adds whole days to the current moment and then overrides hour and minute, so day index
        // 1, hour 20 and minute 30 give tomorrow at 20:30:59 local time.
        Date selectedTime = new Date(System.currentTimeMillis() + mWheelViewDay.getCurrentPosition() * 86400000);
        selectedTime.setHours(mWheelViewHour.getCurrentPosition());
        selectedTime.setMinutes(mWheelViewMinute.getCurrentPosition());
        // Seconds are fixed at 59 while milliseconds keep the current value.
        selectedTime.setSeconds(59);
        return selectedTime.getTime();
    }


    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtils.show(this, errorMessage);
    }

    @Override
    public void onNextLiveTimeSet() {
        // Publishes the updated info to the shared room manager and returns it in the result
        // intent before closing.
        LiveRoomManager.getInstance().setNextLiveInfo(liveInfo);
        ToastUtils.show(this, R.string.set_time_success);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_NEXT_LIVE_TIME, liveInfo);
        setResult(RESULT_OK, intent);

        NextLiveTimeActivity.this.finish();
    }
}
