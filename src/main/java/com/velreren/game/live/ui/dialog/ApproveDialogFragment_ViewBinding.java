/*
 * Binds an ApproveDialogFragment to its view tree. The constructor finds three required views in
 * this order: checkbox row, cancel button, approve button. It stores the row in the fragment and
 * gives each of the three views a debounced click listener that calls the matching method. Each
 * view is also kept in its own field, so that unbind can detach the listeners and null the
 * fragment's field.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class ApproveDialogFragment_ViewBinding implements Unbinder {
  private ApproveDialogFragment target;

  private View setCheckedView;

  private View cancelDialogView;

  private View approveView;

  public ApproveDialogFragment_ViewBinding(final ApproveDialogFragment fragment, View source) {
    View view;
    // The row id serves both a field and a method, so one lookup feeds both, and the description
    // names both in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_dialog_aprove_checkbox, "field 'mLayoutCheckbox' and method 'setChecked'");
    fragment.mLayoutCheckbox = view;
    setCheckedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChecked();
        throw null;
      }
    });
    // The cancel and approve buttons are only click targets and have no field on the fragment, so
    // each is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.bt_dialog_approve_cancel, "method 'cancelDialog'");
    cancelDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelDialog();
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_dialog_approve_ok, "method 'approve'");
    approveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.approve();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    ApproveDialogFragment target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutCheckbox = null;

    // Detaching each listener breaks the link from the views back to this binding, and nulling the
    // field lets the view go.
    setCheckedView.setOnClickListener(null);
    setCheckedView = null;
    cancelDialogView.setOnClickListener(null);
    cancelDialogView = null;
    approveView.setOnClickListener(null);
    approveView = null;
  }
}
