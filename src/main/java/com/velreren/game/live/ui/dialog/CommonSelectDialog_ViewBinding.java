/*
 * Connects a CommonSelectDialog to its view. The list view and the title are looked up by id,
 * type-checked and stored in the dialog. The dismiss control gets a debounced listener that calls
 * dismiss. unbind clears both fields and the listener.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class CommonSelectDialog_ViewBinding implements Unbinder {
  private CommonSelectDialog target;

  private View dismissView;

  public CommonSelectDialog_ViewBinding(CommonSelectDialog dialog, View source) {
    View view;
    // findRequiredViewAsType both finds and casts, so it throws if the id is absent or the view is
    // of another type.
    dialog.mListView = Utils.findRequiredViewAsType(source, R.id.common_select_listview, "field 'mListView'", ListView.class);
    dialog.mTvwTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvwTitle'", TextView.class);
    // The dismiss control is only a click target, so it stays a plain View and is kept just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.common_select_dismiss, "method 'dismiss'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    CommonSelectDialog target = this.target;
    // Stops a repeated unbind from clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mTvwTitle = null;

    // Removing the listener drops the view's reference to the anonymous listener.
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
