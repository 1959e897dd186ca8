/*
 * Connects PlaylistEditorActivity's annotated fields and click methods to views found in a source
 * view. The constructor looks up each required view by id, casts it, and attaches debouncing click
 * listeners to the add and sync buttons. It keeps those two views so that unbind can detach them.
 * unbind may run at most once: it clears the target's fields and both listeners, then drops its
 * own references.
 */
package com.velreren.game.live.theater.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.common.widget.StateView;
import com.velreren.game.live.R;
import com.velreren.game.live.theater.playlist.PlayListNavigationView;

public class PlaylistEditorActivity_ViewBinding implements Unbinder {
  private PlaylistEditorActivity target;

  private View goingAddView;

  private View goingSyncView;

  public PlaylistEditorActivity_ViewBinding(final PlaylistEditorActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.playlist_going_add, "field 'mGoingAddBtn' and method 'goingAddOrSync'");
    target.mGoingAddBtn = Utils.castView(view, R.id.playlist_going_add, "field 'mGoingAddBtn'", TextView.class);
    goingAddView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goingAddOrSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.playlist_going_sync, "field 'mGoingSyncBtn' and method 'goingSync'");
    target.mGoingSyncBtn = Utils.castView(view, R.id.playlist_going_sync, "field 'mGoingSyncBtn'", TextView.class);
    goingSyncView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goingSync();
      }
    });
    target.mPlayListNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mPlayListNavigationView'", PlayListNavigationView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    PlaylistEditorActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mGoingAddBtn = null;
    target.mGoingSyncBtn = null;
    target.mPlayListNavigationView = null;
    target.mStateView = null;

    goingAddView.setOnClickListener(null);
    goingAddView = null;
    goingSyncView.setOnClickListener(null);
    goingSyncView = null;
  }
}
