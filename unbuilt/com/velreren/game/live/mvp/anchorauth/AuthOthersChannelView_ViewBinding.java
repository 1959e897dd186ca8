/*
 * Binds two fields of AuthOthersChannelView and makes the layout_other_channel view call its
 * no-argument onLayoutClick when tapped, with repeat taps debounced. Unbind clears both fields and
 * removes that listener.
 */
package com.velreren.game.live.mvp.anchorauth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class AuthOthersChannelView_ViewBinding implements Unbinder {
  private AuthOthersChannelView target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View channelLayout;

  public AuthOthersChannelView_ViewBinding(final AuthOthersChannelView target, View source) {
    this.target = target;

    View view;
    target.mChanelSelectBtn = Utils.findRequiredViewAsType(source, R.id.iv_other_channel_select, "field 'mChanelSelectBtn'", ImageView.class);
    target.mChanelMoreText = Utils.findRequiredViewAsType(source, R.id.tv_other_channel_more, "field 'mChanelMoreText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_other_channel, "method 'onLayoutClick'");
    channelLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view v is not passed on, since onLayoutClick takes no argument.
        target.onLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    AuthOthersChannelView target = this.target;
    // A second unbind throws here, before reaching channelLayout, which the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChanelSelectBtn = null;
    target.mChanelMoreText = null;

    channelLayout.setOnClickListener(null);
    channelLayout = null;
  }
}
