/*
 * Connects PrivacySingleConfirmDialog to its layout. The constructor fills the summary text field
 * and attaches debounced listeners that call the dialog's disagree and agree handlers. unbind
 * detaches those listeners, clears the field, and throws if it is called a second time.
 */
package com.velreren.game.live.ui.privacy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class PrivacySingleConfirmDialog_ViewBinding implements Unbinder {
  private PrivacySingleConfirmDialog target;

  private View viewDisagree;

  private View viewAgree;

  public PrivacySingleConfirmDialog_ViewBinding(final PrivacySingleConfirmDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a TextView, so a layout
    // mismatch fails here.
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'disagreePrivacy'");
    viewDisagree = view;
    // The debounce drops a repeated tap while the previous one is still being handled, so the
    // listener is not called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disagreePrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'agreePrivacy'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreePrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the views are released, so a second unbind throws before it can
    // touch the already-cleared view fields.
    PrivacySingleConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSummary = null;

    viewDisagree.setOnClickListener(null);
    viewDisagree = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
