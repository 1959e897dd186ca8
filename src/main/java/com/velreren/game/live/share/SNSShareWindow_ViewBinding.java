/*
 * Fills SNSShareWindow's annotated view fields from a source view and empties them again on
 * unbind. ButterKnife.bind(window, view) finds this class by the target's class name plus
 * _ViewBinding and runs its constructor; the Unbinder it returns is this object.
 */
package com.velreren.game.live.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class SNSShareWindow_ViewBinding implements Unbinder {
  private SNSShareWindow target;

  public SNSShareWindow_ViewBinding(SNSShareWindow target, View source) {
    this.target = target;

    // A lookup throws IllegalStateException naming the field when the id is absent, and the typed
    // lookups also throw when the view is not a TextView, so a broken layout fails at bind time.
    target.mRootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.share_title_tv, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewWechat = Utils.findRequiredViewAsType(source, R.id.share_weixin_tv, "field 'mTextViewWechat'", TextView.class);
    target.mTextViewTimeLine = Utils.findRequiredViewAsType(source, R.id.share_timeline_tv, "field 'mTextViewTimeLine'", TextView.class);
    target.mTextViewQQ = Utils.findRequiredViewAsType(source, R.id.share_qq_tv, "field 'mTextViewQQ'", TextView.class);
    target.mTextViewQZone = Utils.findRequiredViewAsType(source, R.id.share_qzone_tv, "field 'mTextViewQZone'", TextView.class);
    target.mTextViewWeibo = Utils.findRequiredViewAsType(source, R.id.share_weibo_tv, "field 'mTextViewWeibo'", TextView.class);
    target.mTvCopyLink = Utils.findRequiredViewAsType(source, R.id.share_copy_link_tv, "field 'mTvCopyLink'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so a second unbind throws instead of
    // quietly doing nothing.
    SNSShareWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTextViewTitle = null;
    target.mTextViewWechat = null;
    target.mTextViewTimeLine = null;
    target.mTextViewQQ = null;
    target.mTextViewQZone = null;
    target.mTextViewWeibo = null;
    target.mTvCopyLink = null;
  }
}
