/*
 * Shows the share buttons as a dialog. The constructor inflates the layout through the base
 * helper, looks up the title and channel labels, and hands the content view to a SharePresenter
 * that wires the button clicks. The presenter calls back through closeCallback, so any channel tap
 * closes the dialog before the share runs. applyNightTheme recolors the same looked-up views.
 */
package sns.share;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.SNSShareLocation;

import app.request.AppContextHolder;
import app.ui2.DialogHelper;

/**
 * 分享弹窗
 */
public class ShareDialog extends DialogHelper {

  View rootLayout;

  TextView shareTitle;

  TextView wechatView;

  TextView timelineView;

  TextView qqView;

  TextView qzoneView;

  TextView weiboView;

  TextView copyLinkView;

  private SharePresenter presenter;

  /**
   * Field initializers run before the constructor body, so this lambda already exists when it is
   * handed to the presenter.
   */
  private DismissCallback closeCallback = () -> dismissDialog();

  public ShareDialog(Activity activity, SNSShareLocation location) {
    super(activity, R.style.SNSShareDialog, R.layout.layout_window_sns_share);
    // These ids must exist in the inflated layout, since applyNightTheme uses each field without a
    // null check.
    rootLayout = getContentView().findViewById(R.id.root_layout);
    shareTitle = (TextView) getContentView().findViewById(R.id.tv_share_title);
    wechatView = (TextView) getContentView().findViewById(R.id.tv_wechat);
    timelineView = (TextView) getContentView().findViewById(R.id.tv_timeline);
    qqView = (TextView) getContentView().findViewById(R.id.tv_qq);
    qzoneView = (TextView) getContentView().findViewById(R.id.tv_qzone);
    weiboView = (TextView) getContentView().findViewById(R.id.tv_weibo);
    copyLinkView = (TextView) getContentView().findViewById(R.id.tv_copy_link);
    presenter = new SharePresenter(getContentView(), activity, location);
    presenter.setCallback(closeCallback);
  }

  /**
   * Target of the presenter's dismiss callback; closes the dialog through the base helper.
   */
  public void dismissDialog() {
    super.dismiss();
  }

  /**
   * 切换成夜间模式
   */
  public void applyNightTheme() {
    rootLayout.setBackgroundColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_1E1E1E));
    shareTitle.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_99));
    wechatView.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
    timelineView.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
    qqView.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
    qzoneView.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
    weiboView.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
    copyLinkView.setTextColor(
        ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
  }

  public void showDialog() {
    super.show(true);
  }
}
