/*
 * Binds one withdrawal record to a list row. The constructor has ButterKnife fill the three view
 * fields. bindData is the generic entry point from BaseViewHolder; it casts its argument and hands
 * it to bindRecord, which writes a date, an amount and, when the layout has one, a colored status
 * label.
 */
package com.velreren.game.live.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.common.recyclerview.BaseViewHolder;
import com.velreren.data.result.live.WithdrawRecord;
import com.velreren.game.live.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class WithdrawRecordItemHolder extends BaseViewHolder {

    @BindView(R.id.text_withdraw_record_date)
    TextView mTextViewDate;

    @BindView(R.id.text_withdraw_record_money)
    TextView mTextViewMoney;

    /**
     * Optional in the binding, so a layout without this id still binds; bindRecord then stops
     * after writing the amount.
     */
    @BindView(R.id.text_withdraw_record_status)
    @Nullable
    TextView mTextViewStatus;

    @Override
    public void bindData(Object data) {
        // Any argument that is not a WithdrawRecord throws ClassCastException here.
        bindRecord((WithdrawRecord) data);
    }

    public WithdrawRecordItemHolder(View itemView) {
        super(itemView);

        // Must run before any bind call, since all three fields stay null until this fills them.
        ButterKnife.bind(this, itemView);
    }

    public void bindRecord(WithdrawRecord record) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The apply time is boxed as a Number, which DateFormat.format treats as epoch
        // milliseconds in the device time zone; 0 gives 1970-01-01 in UTC.
        mTextViewDate.setText(simpleDateFormat.format(Double.valueOf(record.getApplyTime())));
        // '#.##' keeps up to two decimals and drops trailing zeros, so 12.5 shows as ￥12.5 and
        // 100.0 as ￥100.
        DecimalFormat df = new DecimalFormat("#.##");
        mTextViewMoney.setText("￥" + df.format(record.getAmount()));

        if (mTextViewStatus == null) {
            return;
        }

        // Statuses 0, 1 and 2 each set their own color and string resource; any other value leaves
        // the label's text and color as they were.
        switch (record.getStatus()) {
            case 0:
                mTextViewStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), 2131034748));
                mTextViewStatus.setText(2131494973);
                break;
            case 1:
                mTextViewStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), 2131034746));
                mTextViewStatus.setText(2131493530);
                break;
            case 2:
                mTextViewStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), 2131034747));
                mTextViewStatus.setText(2131493507);
                break;
            default:
                break;
        }
    }
}
