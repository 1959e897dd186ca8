/*
 * A dialog fragment for changing a programme's end time with four wheels: year, month-day, hour
 * and minute. Arguments from newInstance are read in onViewCreated, which fills the wheel lists,
 * styles the wheels for the chosen theme and selects the current end time. Save rebuilds a
 * millisecond time from the wheel positions, stores it in modifiedStopTime and asks for
 * confirmation. Confirming passes it to the presenter, whose success callback reports that same
 * value to the optional OnUpdateCallBack and closes the dialog.
 */
package com.velreren.live.push.ui.programme;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.base.BaseDialogFragment;
import com.velreren.live.push.ui.base.BasePresenter;
import com.velreren.live.push.ui.utils.TimeUtils;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.SimpleConfirmDialog;
import com.velreren.live.push.ui.widget.wheelview.adapter.ArrayWheelAdapter;
import com.velreren.live.push.ui.widget.wheelview.widget.WheelView;
import com.velreren.live.push.utils.DisplayHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateEndTimeDialogFragment extends BaseDialogFragment implements View.OnClickListener, ProgrammeUpdateContract.View {

    /**
     * The day wheel shows month-day strings only; the year comes from the year wheel's position,
     * added to the year field.
     */
    private WheelView<String> mWheelViewYear, mWheelViewDay, mWheelViewHour, mWheelViewMinute;

    private TextView mCancelTxt, mSaveTxt;
    private TextView mTitleTxt;

    private ProgrammeUpdatePresenter presenter;

    private long liveStudioId;
    private long liveTrackId;

    /**
     * The end time in milliseconds passed in through the arguments, which the wheels select first.
     */
    private long previewStopTime;
    /**
     * Set when Save is tapped and kept in a field so the confirm dialog, the presenter call and
     * the success callback all use one value.
     */
    private long modifiedStopTime;
    /**
     * The year of previewStopTime; year wheel index 0 is this year and index 1 is the next one.
     */
    private int year;

    private List<String> mListYears = new ArrayList<>(2);
    private List<String> mListDays = new ArrayList<>();
    private List<String> mListHours = new ArrayList<>(12);
    private List<String> mListMinutes = new ArrayList<>(60);

    /**
     * The first day in the day wheel, parsed without a year. Day wheel indexes count from this
     * date.
     */
    private Date dBegin;

    private OnUpdateCallBack onUpdateCallBack;

    /**
     * 黑色主题
     */
    public static final int TYPE_BACKGROUND_DARK = 0;

    /**
     * 白色主题
     */
    public static final int TYPE_BACKGROUND_LIGHT = 1;

    /**
     * Overwritten in onViewCreated from the backgroundType argument.
     */
    private int backgroundType = TYPE_BACKGROUND_DARK;


    /**
     * Values go into the arguments Bundle so the platform keeps them when it recreates the
     * fragment; onViewCreated reads them back under the same keys.
     */
    public static UpdateEndTimeDialogFragment newInstance(long liveStudioId, long liveTrackId, long previewStopTime, int backgroundType) {
        UpdateEndTimeDialogFragment dialogFragment = new UpdateEndTimeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("liveStudioId", liveStudioId);
        bundle.putLong("liveTrackId", liveTrackId);
        bundle.putLong("previewStopTime", previewStopTime);
        bundle.putInt("backgroundType", backgroundType);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams layoutParams) {
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request gets the right-side panel, 375dp wide
        // and full height. Any other value, unspecified included, gets a 264dp sheet along the
        // bottom.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutParams.width = DisplayHelper.Companion.dp2px(375);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            layoutParams.windowAnimations = R.style.PUMenuSheet_Animation_Right_To_Left;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayHelper.Companion.dp2px(264);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.PUMenuSheet_Animation_Bottom_To_Top;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWheelViewYear = (WheelView<String>) findViewById(R.id.wheel_view_year);
        mWheelViewDay = (WheelView<String>) findViewById(R.id.wheel_view_day);
        mWheelViewHour = (WheelView<String>) findViewById(R.id.wheel_view_hour);
        mWheelViewMinute = (WheelView<String>) findViewById(R.id.wheel_view_minute);
        mCancelTxt = (TextView) findViewById(R.id.modify_end_time_cancel);
        mSaveTxt = (TextView) findViewById(R.id.modify_end_time_save);

        mCancelTxt.setOnClickListener(this);
        mSaveTxt.setOnClickListener(this);

        mTitleTxt = (TextView) findViewById(R.id.modify_end_time_title);
        mSaveTxt.setOnClickListener(this);

        // The arguments must be read before initData and initLoopView, which both depend on
        // previewStopTime and backgroundType.
        liveStudioId = getArguments().getLong("liveStudioId");
        liveTrackId = getArguments().getLong("liveTrackId");
        previewStopTime = getArguments().getLong("previewStopTime");
        backgroundType = getArguments().getInt("backgroundType");
        // The light theme dims what is behind the dialog by half; the dark theme leaves it
        // undimmed.
        if (backgroundType == TYPE_BACKGROUND_LIGHT) {
            mCancelTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.pu_common_text_color_level1));
            mTitleTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.pu_common_text_color_level1));
            view.setBackground(getResources().getDrawable(R.drawable.pu_bg_modify_living_info_light));
            getDialog().getWindow().setDimAmount(0.5f);
        }else{
            getDialog().getWindow().setDimAmount(0f);
        }

        initData();
        initLoopView();

        // The presenter is created only here, so it is null until the view exists; onDestroy
        // checks for that.
        presenter = new ProgrammeUpdatePresenter(new ProgrammeDataSource(), this);
    }

    /**
     * 初始化滚轮的数据
     */
    private void initData() {
        // The four-digit year of previewStopTime is formatted and parsed back into an int.
        year = Integer.parseInt(TimeUtils.formatTime("yyyy", previewStopTime));

        mListYears.add(year + "年");
        mListYears.add(year + 1 + "年");

        initListDays();

        // Hour and minute lists are zero-padded and run in order from 0, so a wheel position
        // equals its hour or minute; position 14 means 14 o'clock.
        for (int i = 0; i < 24; i++) {
            mListHours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            mListMinutes.add(String.format("%02d", i));
        }
    }

    private void initListDays() {
        Date dEnd = null;
        // With no year in the pattern, SimpleDateFormat parses every string to a day in 1970, so
        // both ends of the range share one year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        try {
            // If the end time falls in the current year, the list starts at today: today is
            // formatted and parsed back, which drops the year and the time of day. Otherwise it
            // starts on January 1.
            if (TimeUtils.isThisYear(new Date(previewStopTime))) {
                dBegin = sdf.parse(sdf.format(new Date()));
            } else {
                dBegin = sdf.parse("01月01日");
            }
            dEnd = sdf.parse("12月31日");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mListDays = TimeUtils.findDates(dBegin, dEnd);
    }


    private void initLoopView() {
        WheelView.WheelViewStyle mWheelViewStyle = new WheelView.WheelViewStyle();
        if (backgroundType == TYPE_BACKGROUND_DARK) {
            mWheelViewStyle.selectedTextColor = ContextCompat.getColor(getContext(), R.color.color_feffffff);
            mWheelViewStyle.textColor = ContextCompat.getColor(getContext(), R.color.color_1affffff);
            mWheelViewStyle.selectedTextSize = 18;
            mWheelViewStyle.textSize = 18;
            mWheelViewStyle.holoBorderColor = ContextCompat.getColor(getContext(), R.color.color_1affffff);
            mWheelViewStyle.holoBorderWidth = DisplayHelper.Companion.dp2px(1);
            mWheelViewStyle.backgroundColor = ContextCompat.getColor(getContext(), R.color.transparent);
        } else {
            mWheelViewStyle.selectedTextColor = ContextCompat.getColor(getContext(), R.color.pu_common_text_color_level1);
            mWheelViewStyle.textColor = ContextCompat.getColor(getContext(), R.color.pu_modify_end_time_text_color);
            mWheelViewStyle.selectedTextSize = 18;
            mWheelViewStyle.textSize = 18;
            mWheelViewStyle.holoBorderColor = ContextCompat.getColor(getContext(), R.color.pu_common_line_color);
            mWheelViewStyle.holoBorderWidth = DisplayHelper.Companion.dp2px(1);
            mWheelViewStyle.backgroundColor = ContextCompat.getColor(getContext(), R.color.transparent);
        }

        // Each wheel gets its adapter before its data, skin and style. The year wheel alone is
        // built with an extra constructor argument.
        mWheelViewYear.setWheelAdapter(new ArrayWheelAdapter(getContext(), 19));
        mWheelViewYear.setWheelData(mListYears);
        mWheelViewYear.setSkin(WheelView.Skin.Holo);
        mWheelViewYear.setStyle(mWheelViewStyle);
        mWheelViewYear.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String data) {
                // Position 1 is next year, which always lists the whole year from January 1.
                // Position 0 rebuilds the list through initListDays, which may start at today.
                if (position == 1) {
                    Date dEnd = null;
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                    try {
                        dBegin = sdf.parse("01月01日");
                        dEnd = sdf.parse("12月31日");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    mListDays = TimeUtils.findDates(dBegin, dEnd);
                    mWheelViewDay.setWheelData(mListDays);

                } else {
                    initListDays();
                    mWheelViewDay.setWheelData(mListDays);
                }
            }
        });

        mWheelViewDay.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        mWheelViewDay.setWheelData(mListDays);
        mWheelViewDay.setSkin(WheelView.Skin.Holo);
        mWheelViewDay.setStyle(mWheelViewStyle);

        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        mWheelViewHour.setWheelData(mListHours);
        mWheelViewHour.setSkin(WheelView.Skin.Holo);
        mWheelViewHour.setStyle(mWheelViewStyle);
        // A unit label is drawn beside the hour and minute wheels in a fixed gray.
        mWheelViewHour.setExtraText("时", ContextCompat.getColor(getContext(), R.color.gray_99), DisplayHelper.Companion.dp2px(13), DisplayHelper.Companion.dp2px(20));

        mWheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        mWheelViewMinute.setWheelData(mListMinutes);
        mWheelViewMinute.setSkin(WheelView.Skin.Holo);
        mWheelViewMinute.setStyle(mWheelViewStyle);
        mWheelViewMinute.setExtraText("分", ContextCompat.getColor(getContext(), R.color.gray_99), DisplayHelper.Companion.dp2px(13), DisplayHelper.Companion.dp2px(20));
        // Runs last, once every wheel has its data, so each selection index refers to a filled
        // list.
        showTimeOnLoopView(previewStopTime);
    }

    /**
     * 展示时间到滚轮上
     */
    private void showTimeOnLoopView(long previewStopTime) {
        Date date = new Date(previewStopTime);
        // The year wheel always starts on index 0, the year of previewStopTime, and the day index
        // is measured from dBegin.
        mWheelViewYear.setSelection(0);
        mWheelViewDay.setSelection(TimeUtils.getTimeInterval(dBegin, previewStopTime));
        mWheelViewHour.setSelection(date.getHours());
        mWheelViewMinute.setSelection(date.getMinutes());
    }

    /**
     * 从滚轮上获得时间
     */
    private long getTimeFromLoopView() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date date = new Date();
        try {
            // The chosen string parses to that month-day in 1970, so the year is set next. If
            // parsing fails, the setters are skipped and the current time is returned.
            date = sdf.parse(mWheelViewDay.getSelectionItem());
            // Date.setYear takes years since 1900; with base year Y and wheel position 1, this
            // sets Y+1.
            date.setYear(year + mWheelViewYear.getCurrentPosition() - 1900);
            date.setHours(mWheelViewHour.getCurrentPosition());
            date.setMinutes(mWheelViewMinute.getCurrentPosition());
            date.setSeconds(0);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.modify_end_time_cancel) {
            // Cancel closes the dialog without calling the presenter.
            dismissAllowingStateLoss();
        } else if (i == R.id.modify_end_time_save) {
            // The time is read from the wheels when Save is tapped, so later wheel changes do not
            // alter a confirmation already shown.
            modifiedStopTime = getTimeFromLoopView();

            SimpleConfirmDialog.Companion.newInstance(getString(R.string.pu_confirm),
                    getString(R.string.pu_cancel),
                    getString(R.string.pu_text_modify_programme_end_time_tip,
                            TimeUtils.formatTime(modifiedStopTime)),
                    R.color.theme_color,
                    new SimpleConfirmDialog.OnConfirmListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void ok() {
                            presenter.updateProgrammeDate(liveStudioId, liveTrackId, modifiedStopTime);
                        }
                    }).show(getFragmentManager(), "update_end_time_dialog");
        }
    }

    /**
     * No loading state is shown while the update runs.
     */
    @Override
    public void setLoadingIndicator(boolean active) {

    }

    /**
     * 展示提示信息
     *
     * @param message 将显示的文本内容
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.INSTANCE.showToast(getContext(), message);
    }

    /**
     * 节目结束时间更新成功：回调、提示并关闭弹窗
     */
    @Override
    public void onProgrammeUpdateSuccess() {
        // The callback is optional; without one set through setOnUpdateCallBack, only the toast
        // and the dismissal happen.
        if (onUpdateCallBack != null) {
            onUpdateCallBack.onSuccess(modifiedStopTime);
        }
        ToastUtils.INSTANCE.showToast(getContext(), getString(R.string.pu_text_modify_programme_end_time_success_tip));
        this.dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the inflated view itself.
        return inflater.inflate(R.layout.pu_dialog_modify_end_time, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is read through its BasePresenter type; it is null when the fragment is
        // destroyed before onViewCreated ran.
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    public void setOnUpdateCallBack(OnUpdateCallBack onUpdateCallBack) {
        this.onUpdateCallBack = onUpdateCallBack;
    }

    public interface OnUpdateCallBack {
        /**
         * Receives the new end time in milliseconds, the same value sent to the presenter.
         */
        void onSuccess(long previewStopTime);
    }
}
