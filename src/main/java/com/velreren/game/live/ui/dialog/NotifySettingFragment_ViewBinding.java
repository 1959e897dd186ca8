/*
 * Binds a NotifySettingFragment to its view. The constructor looks up the summary text and stores
 * it in the fragment. It then finds the ok and cancel buttons in that order and gives each a
 * debounced listener that calls ok or cancel. Both buttons are kept so unbind can detach their
 * listeners.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class NotifySettingFragment_ViewBinding implements Unbinder {
  private NotifySettingFragment target;

  private View okView;

  private View cancelView;

  public NotifySettingFragment_ViewBinding(final NotifySettingFragment fragment, View source) {
    View view;
    // A typed lookup that throws if tv_sum is missing or is not a TextView.
    fragment.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
    // The ok and cancel buttons are click targets only, so they have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    NotifySettingFragment target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSum = null;

    // Removing each listener before dropping its view breaks the link from the view back to this
    // binding.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
