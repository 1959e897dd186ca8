/*
 * Connects an AnchorAuthOthersChanelDialog to its inflated view. The constructor looks up the two
 * required views and stores them in the dialog's fields, and it sends taps on the confirm view to
 * makesure. unbind undoes this by nulling the fields and detaching the listener.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class AnchorAuthOthersChanelDialog_ViewBinding implements Unbinder {
  private AnchorAuthOthersChanelDialog target;

  private View makesureView;

  public AnchorAuthOthersChanelDialog_ViewBinding(AnchorAuthOthersChanelDialog dialog,
      View source) {
    View view;
    // The solid_ok id feeds both a field and a click method, so it is found once, and the
    // description names both for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.solid_ok, "field 'mOkTV' and method 'makesure'");
    dialog.mOkTV = Utils.castView(view, R.id.solid_ok, "field 'mOkTV'", TextView.class);
    // This view is kept so unbind can detach its listener later.
    makesureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.makesure();
        throw null;
      }
    });
    dialog.mSelectGV = Utils.findRequiredViewAsType(source, R.id.common_select_listview, "field 'mSelectGV'", GridView.class);
  }

  @Override
  public void unbind() {
    AnchorAuthOthersChanelDialog target = this.target;
    // Guards against clearing the bindings a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOkTV = null;
    target.mSelectGV = null;

    // Removing the listener drops the view's hold on the anonymous listener, which refers back to
    // this binding.
    makesureView.setOnClickListener(null);
    makesureView = null;
  }
}
