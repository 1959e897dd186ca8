/*
 * Shows a full-screen popup holding a date picker that starts at the given date and is capped at
 * the current time, and hands the chosen date to the caller's OnDateSetListener on OK. A tap on
 * the background closes the popup without calling either listener.
 */
package passport.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.psdk.exui.R;

import account.page.BasePageFragment;

import psdk.view.PDatePicker;

/**
 * Popup with a date picker; reports confirm or cancel to the fragment
 * when it implements DatePickerResultListener.
 */
public class DatePickerPopup extends PopupWindow {
    public interface DatePickerResultListener {
        void onDateResult(boolean isConfirm);
    }

    private DatePickerResultListener listener;

    /**
     * Same as the full constructor with isMyAccount false, so the OK label keeps its layout text.
     */
    public DatePickerPopup(Activity activity, BasePageFragment fragment, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        this(activity, fragment, listener, year, month, day, false);
    }

    public DatePickerPopup(Activity activity, BasePageFragment fragment, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int day, boolean isMyAccount) {
        super(activity.getLayoutInflater().inflate(R.layout.psdk_date_modify_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);

        if (fragment instanceof DatePickerResultListener){
            listener = (DatePickerResultListener) fragment;
        }

        LinearLayout pickerContainer = getContentView().findViewById(R.id.ll_picker);
        TextView cancelButton = (TextView) getContentView().findViewById(R.id.tv_cancel);
        TextView okButton = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);
        // isMyAccount only swaps the OK label for the save string.
        if (isMyAccount) {
            okButton.setText(activity.getString(R.string.psdk_phone_my_account_save));
        }

        // The picker layout is inflated through a Holo Light themed context, so its views take
        // that theme instead of the activity's.
        ContextThemeWrapper spinnerWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        View datePickerView = LayoutInflater.from(activity).cloneInContext(spinnerWrapper)
                .inflate(R.layout.psdk_fragment_date, null, false);
        final PDatePicker datePicker = (PDatePicker) datePickerView.findViewById(R.id.datePicker);
        // Blocking descendant focus keeps the picker's inner fields from taking focus.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // month follows DatePicker's zero-based months, and the max date of now prevents choosing
        // a later day.
        datePicker.updateDate(year, month, day);
        datePicker.setMaxDate(System.currentTimeMillis());

        pickerContainer.addView(datePickerView);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDateResult(false);
                }
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onDateSetListener must not be null, since OK calls it with the picker's current
                // values. OK then dismisses and reports true, while cancel reports false before
                // dismissing.
                onDateSetListener.onDateSet(datePicker, datePicker.getYear(),
                        datePicker.getMonth(), datePicker.getDayOfMonth());
                dismiss();
                if (listener != null) {
                    listener.onDateResult(true);
                }
            }
        });

        getContentView().findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
