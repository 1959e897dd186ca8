/*
 * Connects WithdrawRecordItemHolder's annotated fields to views inside the source view and clears
 * them again on unbind. The date and money views must exist, while the status view may be absent
 * and is then left null.
 */
package com.velreren.game.live.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class WithdrawRecordItemHolder_ViewBinding implements Unbinder {
  private WithdrawRecordItemHolder target;

  public WithdrawRecordItemHolder_ViewBinding(WithdrawRecordItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming the
    // field in the message.
    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.text_withdraw_record_date, "field 'mTextViewDate'", TextView.class);
    target.mTextViewMoney = Utils.findRequiredViewAsType(source, R.id.text_withdraw_record_money, "field 'mTextViewMoney'", TextView.class);
    target.mTextViewStatus = Utils.findOptionalViewAsType(source, R.id.text_withdraw_record_status, "field 'mTextViewStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawRecordItemHolder target = this.target;
    // A second unbind call fails here because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDate = null;
    target.mTextViewMoney = null;
    target.mTextViewStatus = null;
  }
}
