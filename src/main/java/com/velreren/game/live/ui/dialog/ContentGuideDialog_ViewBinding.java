/*
 * Binds a ContentGuideDialog to its view. The constructor looks up the no-more text and the start
 * button, stores the text in the dialog, and gives each view a debounced listener that calls
 * onClickNoMore or onClickConfirm. Both views are kept so unbind can detach the listeners
 * afterwards.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class ContentGuideDialog_ViewBinding implements Unbinder {
  private ContentGuideDialog target;

  private View noMoreView;

  private View confirmView;

  public ContentGuideDialog_ViewBinding(final ContentGuideDialog dialog, View source) {
    View view;
    // The no-more id feeds a field and a method, so it is found once and then cast to TextView,
    // and the cast throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.textview_no_more, "field 'mTextViewNoMore' and method 'onClickNoMore'");
    dialog.mTextViewNoMore = Utils.castView(view, R.id.textview_no_more, "field 'mTextViewNoMore'", TextView.class);
    noMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoMore();
        throw null;
      }
    });
    // The start button is only a click target, so it has no field on the dialog.
    view = Utils.findRequiredView(source, R.id.button_start, "method 'onClickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    ContentGuideDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextViewNoMore = null;

    // Each listener is removed before its view is dropped, so the views no longer refer to this
    // binding.
    noMoreView.setOnClickListener(null);
    noMoreView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
