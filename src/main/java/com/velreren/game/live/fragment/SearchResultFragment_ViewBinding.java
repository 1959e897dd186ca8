/*
 * ButterKnife binding for SearchResultFragment: besides finding the state view, recycler view and
 * retry button, the constructor puts a click listener on the button that calls
 * onNetWorkBtnClicked. The button view is kept in its own field so that unbind can remove that
 * listener as well as clear the fragment's fields; after that, a second unbind throws.
 */
package com.velreren.game.live.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.common.widget.StateView;
import com.velreren.game.live.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  private View viewNetWorkBtn;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    target.mStateViewResult = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateViewResult'", StateView.class);
    target.mSearchResultRV = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mSearchResultRV'", RecyclerView.class);
    // The button is looked up once and then cast for the field, so the same view receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_network, "field 'mNetWorkBtn' and method 'onNetWorkBtnClicked'");
    target.mNetWorkBtn = Utils.castView(view, R.id.bt_network, "field 'mNetWorkBtn'", TextView.class);
    viewNetWorkBtn = view;
    // ButterKnife's debouncing listener drops any click that arrives before the main thread has
    // finished handling the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetWorkBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewResult = null;
    target.mSearchResultRV = null;
    target.mNetWorkBtn = null;

    // Removing the listener drops the button's reference back to the fragment through the
    // anonymous listener.
    viewNetWorkBtn.setOnClickListener(null);
    viewNetWorkBtn = null;
  }
}
