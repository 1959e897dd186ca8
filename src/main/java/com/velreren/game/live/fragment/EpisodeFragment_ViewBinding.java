/*
 * ButterKnife binding for EpisodeFragment: the constructor finds the recycler view, checked as a
 * RecyclerView, and the loading view as a plain View. unbind clears both fields, and any later
 * unbind throws.
 */
package com.velreren.game.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class EpisodeFragment_ViewBinding implements Unbinder {
  private EpisodeFragment target;

  @UiThread
  public EpisodeFragment_ViewBinding(EpisodeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // No cast is needed here because the field is declared as a plain View.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
