/*
 * Bridges the share buttons and the app-level share logic. It listens on all six buttons, maps the
 * tapped view id to a share channel, and passes the channel with the activity to the app.share
 * presenter. It also serves as that presenter's ShareView, turning its callbacks into toasts and
 * the host activity's loading indicator. The activity is held weakly.
 */
package sns.share;

import android.app.Activity;
import android.view.View;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.data.ZTShareChannel;
import com.velreren.live.push.ui.SNSShareLocation;

import app.live.ui.ToastUtils2;
import app.request.AppContextHolder;
import app.share.ShareContract;
import app.share.ShareView;

import java.lang.ref.WeakReference;

public class SharePresenter implements ShareView, View.OnClickListener {

  private WeakReference<Activity> activityRef;
  private DismissCallback callback;

  private ShareContract shareApi;

  private SNSShareLocation location;

  public SharePresenter(View view, Activity activity, SNSShareLocation location) {
    view.findViewById(R.id.btn_sns_share_wechat).setOnClickListener(this);
    view.findViewById(R.id.btn_sns_share_timeline).setOnClickListener(this);
    view.findViewById(R.id.btn_sns_share_qq).setOnClickListener(this);
    view.findViewById(R.id.btn_sns_share_qzone).setOnClickListener(this);
    view.findViewById(R.id.btn_sns_share_weibo).setOnClickListener(this);
    view.findViewById(R.id.btn_sns_share_copy).setOnClickListener(this);
    // Fully qualified because it shares this class's simple name; it receives this object as its
    // view.
    setShareApi(new app.share.SharePresenter(this));
    activityRef = new WeakReference<>(activity);
    this.location = location;
  }

  @Override
  public void onClick(View v) {
    onShareChannelClick(v);
  }

  @Override
  public void closeView() {
    // Reports success with a toast; the host dialog or sheet was already dismissed in
    // onShareChannelClick.
    showMessage(AppContextHolder.getContext().getString(R.string.share_success));
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    // If the activity is still alive, it must be a BaseActivity or the cast throws.
    if (activityRef.get() != null) {
      ((BaseActivity) activityRef.get()).setLoadingIndicator(active);
    }
  }

  @Override
  public void showMessage(String message) {
    ToastUtils2.showToastMessage(AppContextHolder.getContext(), message);
  }


  void onShareChannelClick(View v) {
    // Dismisses before checking the activity, so the host view closes even when nothing is shared.
    if (callback != null) {
      callback.onDismiss();
    }
    Activity activity = activityRef.get();
    if (activity == null) {
      return;
    }
    // Defaults to TYPE_WECHAT, so a view id matching no branch shares to that channel.
    ZTShareChannel shareChannel = ZTShareChannel.TYPE_WECHAT;
    if (v.getId() == R.id.btn_sns_share_wechat) {
      shareChannel = ZTShareChannel.TYPE_WECHAT;
    } else if (v.getId() == R.id.btn_sns_share_timeline) {
      shareChannel = ZTShareChannel.TYPE_TIMELINE;
    } else if (v.getId() == R.id.btn_sns_share_qq) {
      shareChannel = ZTShareChannel.TYPE_QQ;
    } else if (v.getId() == R.id.btn_sns_share_qzone) {
      shareChannel = ZTShareChannel.TYPE_QZONE;
    } else if (v.getId() == R.id.btn_sns_share_weibo) {
      shareChannel = ZTShareChannel.TYPE_WEIBO;
    } else if (v.getId() == R.id.btn_sns_share_copy) {
      shareChannel = ZTShareChannel.TYPE_COPY_LINK;
    }
    shareApi.share(shareChannel, activity);
  }

  public void setShareApi(app.share.SharePresenter api) {
    shareApi = api;
  }

  public void setCallback(DismissCallback callback) {
    this.callback = callback;
  }
}
