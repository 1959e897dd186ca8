/*
 * Connects FansMedalActivity to its layout: it finds the four views by id, stores them in the
 * activity's fields and sends clicks on the confirm view to onClickConfirm. The constructor fails
 * through Utils if a required view is missing or of the wrong type, and unbind reverses every
 * assignment.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class FansMedalActivity_ViewBinding implements Unbinder {
  private FansMedalActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  private View confirmView;

  public FansMedalActivity_ViewBinding(FansMedalActivity target, View source) {
    this.target = target;

    target.mEditTextFansMedalName = Utils.findRequiredViewAsType(
        source, R.id.et_fansmedal_name, "field 'mEditTextFansMedalName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'mTxtConfirm' and method 'onClickConfirm'");
    target.mTxtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'mTxtConfirm'", android.widget.TextView.class);
    confirmView = view;
    // The debouncing listener drops extra clicks that arrive straight after one that was accepted,
    // so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.mTxtFansName = Utils.findRequiredViewAsType(
        source, R.id.txt_fans_name, "field 'mTxtFansName'", TextView.class);
    target.mTxtTip = Utils.findRequiredViewAsType(
        source, R.id.txt_tip, "field 'mTxtTip'", TextView.class);
  }

  @Override
  public void unbind() {
    FansMedalActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextFansMedalName = null;
    target.mTxtConfirm = null;
    target.mTxtFansName = null;
    target.mTxtTip = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
