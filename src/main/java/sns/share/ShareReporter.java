/*
 * Launches share flows in other apps and relays their outcome to one static pending callback. Each
 * share method first checks that the target app is available and, if not, reports a failure code
 * straight to the caller. Otherwise it stores the callback and starts the matching entry activity.
 * The result arrives later through notifyResult or onWechatResponse, which forward it to the
 * callback stored last.
 */
package sns.share;

import android.content.Context;
import android.content.Intent;

import app.qq.QqApiHolder;
import weibo.WeiboAppChecker;

import com.velreren.data.result.ShareInfo;
import com.velreren.game.live.data.SNSShareType;
import com.velreren.game.live.qq.QQEntryActivity;
import com.velreren.game.live.weibo.WBShareActivity;
import com.velreren.game.live.wxapi.WXEntryActivity;
import com.velreren.game.live.wxapi.WXShareHelper;
import com.velreren.live.push.log.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class ShareReporter {

  /**
   * Static and not cleared here, so a late result reaches the most recent share's callback, and a
   * result that arrives before any share is dropped.
   */
  private static ShareCallback pendingCallback;

  public static void initialize(Context context) {
    WXShareHelper.register(context);
    QqApiHolder.init(context);
  }

  /**
   * 将分享结果转发给当前回调，errCode 为 0 表示成功。
   */
  public static void notifyResult(SNSShareType type, int errCode) {
    if (pendingCallback == null) {
      return;
    }
    // Only 0 counts as success; any other code, negative ones included, goes to onFailure with the
    // given type.
    if (errCode == 0) {
      pendingCallback.onSuccess();
    } else {
      pendingCallback.onFailure(type, errCode);
    }
  }

  public static void onWechatResponse(BaseResp response) {
    LogUtils.e("share", "wx response, code: " + response.errCode + ", message: " + response.errStr);
    if (pendingCallback == null) {
      return;
    }
    // Maps SDK result codes onto this class's failure codes: user cancel gives 4099, auth denial
    // gives 4100, and any other non-OK code gives 4096, each tagged TYPE_WECHAT.
    switch (response.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        pendingCallback.onSuccess();
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        pendingCallback.onFailure(SNSShareType.TYPE_WECHAT, 4099);
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        pendingCallback.onFailure(SNSShareType.TYPE_WECHAT, 4100);
        break;
      default:
        pendingCallback.onFailure(SNSShareType.TYPE_WECHAT, 4096);
        break;
    }
  }

  public static void shareToQq(Context context, ShareInfo info, ShareCallback callback) {
    if (!QqApiHolder.isQqInstalled(context)) {
      if (callback != null) {
        callback.onFailure(SNSShareType.TYPE_QQ, 4097);
      }
    } else {
      // A share launches only when a callback is given; with none, the call returns without
      // starting anything.
      if (callback != null) {
        ShareReporter.pendingCallback = callback;
        Intent intent = QQEntryActivity.createIntent(context, info, true);
        context.startActivity(intent);
      }
    }
  }

  public static void shareToQzone(Context context, ShareInfo info, ShareCallback callback) {
    if (!QqApiHolder.isQqInstalled(context)) {
      if (callback != null) {
        callback.onFailure(SNSShareType.TYPE_QQ, 4097);
      }
    } else {
      if (callback != null) {
        ShareReporter.pendingCallback = callback;
        // Uses the same entry activity as shareToQq, with the flag false instead of true.
        Intent intent = QQEntryActivity.createIntent(context, info, false);
        context.startActivity(intent);
      }
    }
  }

  public static void shareToWechat(Context context, ShareInfo info, ShareCallback callback) {
    // Chat-session and timeline shares differ only in the toChatSession value passed to the entry
    // intent.
    shareWechat(context, info, callback, true);
  }

  public static void shareToTimeline(Context context, ShareInfo info, ShareCallback callback) {
    shareWechat(context, info, callback, false);
  }

  private static void shareWechat(Context context, ShareInfo info, ShareCallback callback,
      boolean toChatSession) {
    // The install check runs before the timeline-support check, so a missing app reports 4097
    // rather than 4098.
    if (!WXShareHelper.isWXInstalled()) {
      if (callback != null) {
        callback.onFailure(SNSShareType.TYPE_TIMELINE, 4097);
      }
    } else if (!WXShareHelper.isTimelineSupported()) {
      if (callback != null) {
        callback.onFailure(SNSShareType.TYPE_TIMELINE, 4098);
      }
    } else {
      if (callback != null) {
        pendingCallback = callback;
        Intent intent = WXEntryActivity.createShareIntent(context, info, toChatSession);
        context.startActivity(intent);
      }
    }
  }

  public static void shareToWeibo(Context context, ShareInfo info, ShareCallback callback) {
    if (!WeiboAppChecker.isWeiboInstalled(context)) {
      if (callback != null) {
        callback.onFailure(SNSShareType.TYPE_WEIBO, 4097);
      }
    } else {
      if (callback != null) {
        pendingCallback = callback;
        // The share text is the content with the page URL appended directly, with no separator.
        context.startActivity(WBShareActivity.createShareIntent(context, info.getCoverUrl(),
            info.getContent() + info.getPageUrl()));
      }
    }
  }

  public interface ShareCallback {

    void onFailure(SNSShareType type, int errCode);

    void onSuccess();
  }
}
