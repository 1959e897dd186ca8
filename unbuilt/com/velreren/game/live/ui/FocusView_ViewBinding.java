/*
 * Binds the required ImageView with id icon into a FocusView's mIcon field. unbind clears the
 * recorded target before the field, so a second call throws.
 */
package com.velreren.game.live.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class FocusView_ViewBinding implements Unbinder {
  private FocusView target;

  public FocusView_ViewBinding(FocusView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an ImageView.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FocusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
  }
}
