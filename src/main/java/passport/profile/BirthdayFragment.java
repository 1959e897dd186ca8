/*
 * Birthday step of the profile editor. A date picker is inflated with a Holo Light themed
 * inflater, placed into a holder layout and set to today, and its calendar view updates an
 * astrological-sign label on each change. Saving rejects future dates, turns the picked date into
 * a timestamp string and hands only that to saveInfo. When the save completes, the birthday flag
 * is cleared and the host activity closes; the title's left text closes it without saving.
 */
package passport.profile;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import java.util.Calendar;

import app.passport.switchlogin.PassportPrefs;
import psdk.view.PDatePicker;
import psdk.view.PTB;

public class BirthdayFragment extends BaseEditFragment {
    private TextView astroText;
    private PDatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.psdk_multieditinfo_birthday, container, false);
        final PTB titleView = rootView.findViewById(R.id.phoneTitleLayout);
        astroText = rootView.findViewById(R.id.tv_astro);
        // The cloned inflater applies the Holo Light theme to the picker layout only, leaving the
        // fragment's own views on their theme.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        LayoutInflater themeInflater = LayoutInflater.from(activity).cloneInContext(themeWrapper);
        View datePickerContainer = themeInflater.inflate(R.layout.psdk_fragment_date, container, false);
        datePicker = (PDatePicker) datePickerContainer.findViewById(R.id.datePicker);
        //禁止获取焦点
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        final Calendar calendar = Calendar.getInstance();
        // Starting at today keeps the first displayed date inside the future-date checks in
        // submitBirthday.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Month here is zero-based, the same as datePicker.getMonth() in the initial call
                // below, so both paths give the sign helper the same scale.
                astroText.setText(EditInfoUtils.getAstroSign(activity, month, dayOfMonth));
            }
        });
        astroText.setText(EditInfoUtils.getAstroSign(activity, datePicker.getMonth(), datePicker.getDayOfMonth()));
        FrameLayout holder = rootView.findViewById(R.id.datePicker_holder);
        holder.addView(datePickerContainer);
        rootView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBirthday();
            }
        });
        titleView.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving from the title bar shows the same toast as a finished edit and closes
                // without sending the birthday.
                ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_reg_success);
                activity.finish();
            }
        });
        return rootView;
    }

    private void submitBirthday() {
        final Calendar calendar = Calendar.getInstance();
        int year = datePicker.getYear();
        int month = datePicker.getMonth();//month值比实际月份小1，为了数据上传正确，此处需要加一
        int day = datePicker.getDayOfMonth();
        // The three checks cascade from year to month to day, each applied only when the larger
        // units equal today's. Example: if today is day 10 of month index 5, picking month index 6
        // fails the month check, and picking day 11 of month index 5 fails the day check.
        if (year > calendar.get(Calendar.YEAR)) {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_year_cant_set_future);
            return;
        }
        if (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH)) {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_month_cant_set_future);
            return;
        }
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && day > calendar.get(Calendar.DAY_OF_MONTH)) {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_day_cant_set_future);
            return;
        }
        // The month is shifted to one-based and zero-padded while the day is not: month index 2,
        // day 7 gives year + "-03-7", and month index 9 gives "-10-".
        String birthday = String.valueOf(EditInfoUtils.convertDateToTimestamp(year + "-"
                + (month < 9 ? "0" + (month + 1) : "" + (month + 1)) + "-" + day));
        // Empty nickname and sex leave those fields unchanged on the server and in the cached
        // user.
        saveInfo("", birthday, "");
    }

    @Override
    protected void onEditFinished() {
        PassportPrefs.setBirthdayHidden(false);
        ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_reg_success);
        activity.finish();
    }
}
