/*
 * ButterKnife binding for SearchHistoryFragment: the constructor finds the state view and the
 * recycler view in the inflated layout, checks each against its field type and stores them in the
 * fragment. unbind nulls both fields and its own target, so a second call throws.
 */
package com.velreren.game.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.common.widget.StateView;
import com.velreren.game.live.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  @UiThread
  public SearchHistoryFragment_ViewBinding(SearchHistoryFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes the lookup throw, with the field name in
    // the message.
    target.mStateViewHistory = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateViewHistory'", StateView.class);
    target.mSearchHistoryRV = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mSearchHistoryRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewHistory = null;
    target.mSearchHistoryRV = null;
  }
}
