/*
 * Attaches one click listener to each of the six share buttons, all routing the tapped view to
 * ZTShareViewHolder.onClickShareButton, and keeps each button so unbind can detach it.
 * ButterKnife.bind(holder, view) finds this class by name and runs the constructor. No field of
 * the holder is set here; only listeners are installed.
 */
package com.velreren.game.live.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class ZTShareViewHolder_ViewBinding implements Unbinder {
  private ZTShareViewHolder target;

  /**
   * The six button fields exist only so unbind can remove each listener.
   */
  private View wechatButton;

  private View timelineButton;

  private View qqButton;

  private View qzoneButton;

  private View weiboButton;

  private View copyLinkButton;

  public ZTShareViewHolder_ViewBinding(final ZTShareViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException mentioning onClickShareButton if the layout lacks this id, so
    // all six ids must exist in any layout passed in.
    view = Utils.findRequiredView(source, R.id.share_wechat_btn, "method 'onClickShareButton'");
    wechatButton = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's posted
    // re-enable has run, so a fast double tap gives one share and one dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v so the holder can switch on v.getId() to pick the channel.
        target.onClickShareButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline_btn, "method 'onClickShareButton'");
    timelineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_btn, "method 'onClickShareButton'");
    qqButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone_btn, "method 'onClickShareButton'");
    qzoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo_btn, "method 'onClickShareButton'");
    weiboButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_copy_link_btn, "method 'onClickShareButton'");
    copyLinkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareButton(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, which would otherwise reach the button fields the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    wechatButton.setOnClickListener(null);
    wechatButton = null;
    timelineButton.setOnClickListener(null);
    timelineButton = null;
    qqButton.setOnClickListener(null);
    qqButton = null;
    qzoneButton.setOnClickListener(null);
    qzoneButton = null;
    weiboButton.setOnClickListener(null);
    weiboButton = null;
    copyLinkButton.setOnClickListener(null);
    copyLinkButton = null;
  }
}
