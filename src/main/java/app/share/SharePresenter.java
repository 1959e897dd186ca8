/*
 * Presenter for the share dialog. share asks the live data source for share content for the
 * current room, live title and chosen channel. It copies the reply into the ShareInfo that
 * ShareReporter takes and passes it to the matching channel call, together with the shareListener
 * inherited from SharePresenterBase. A successful channel share ends in onShareComplete, which
 * closes the view; failures come back through showMessage. Copy-link instead puts the page URL on
 * the clipboard and shows a toast without closing the view. A failed fetch shows a toast before
 * passing the error on to the subscriber's default handling.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velreren.data.result.MiniShareInfo;
import com.velreren.data.result.ShareInfo;
import com.velreren.game.live.R;
import com.velreren.game.live.data.ZTShareChannel;
import com.velreren.live.push.ui.net.data.ZTShareInfo;
import com.velreren.live.push.ui.net.datasource.ILiveDataSource;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;
import com.velreren.live.push.ui.utils.ToastUtils;

import anchor.AnchorInfoManager;
import livecard.LiveCardManager;
import sns.share.ShareReporter;

public class SharePresenter extends SharePresenterBase implements ShareContract {

    /**
     * Receives the base class's messages and the close request after a successful share.
     */
    private ShareView view;
    /**
     * Built here rather than injected, so every presenter fetches share content through its own
     * LiveDataSource.
     */
    private ILiveDataSource dataSource;


    public SharePresenter(ShareView view) {
        this.view = view;
        dataSource = new LiveDataSource();

    }

    /**
     * Hook called by the inherited shareListener when a channel reports a failure status.
     */
    @Override
    void showMessage(String text) {
        view.showMessage(text);
    }

    /**
     * The channel is used twice: its value selects the server-side share content, and the enum
     * itself picks the client action once the reply arrives.
     */
    @Override
    public void share(ZTShareChannel type, Activity activity) {
        // Room id and live title are read from the singletons when share is called, not when the
        // presenter is built.
        subscribe(dataSource.getShareInfo(AnchorInfoManager.getInstance().getRoomId(), LiveCardManager.INSTANCE.getLiveTitle(), type.getValue()),
                new LiveSubscriber<ZTShareInfo>(view) {

                    // Fields are copied one by one, so any new field on ZTShareInfo that a channel
                    // needs must also be added here.
                    @Override
                    public void onSuccess(ZTShareInfo shareInfo) {

                        ShareInfo info = new ShareInfo();
                        info.setCoverUrl(shareInfo.getCoverUrl());
                        info.setContent(shareInfo.getContent());
                        info.setTitle(shareInfo.getTitle());
                        info.setPageUrl(shareInfo.getPageUrl());
                        // The mini-program block is optional; when the reply has none, info keeps
                        // no MiniShareInfo.
                        if (shareInfo.getMiniShareInfo() != null){
                            MiniShareInfo miniShareInfo = new MiniShareInfo();
                            miniShareInfo.setMiniProgramId(shareInfo.getMiniShareInfo().getMiniProgramId());
                            miniShareInfo.setMiniProgramPath(shareInfo.getMiniShareInfo().getMiniProgramPath());
                            miniShareInfo.setMiniprogramType(shareInfo.getMiniShareInfo().getMiniProgramType());
                            info.setMiniShareInfo(miniShareInfo);
                        }

                        // A channel value with no case below does nothing after the fetch: no
                        // share, no toast and no close.
                        switch (type) {
                            case TYPE_WECHAT:
                                ShareReporter.shareToWechat(activity, info, shareListener);
                                break;
                            case TYPE_WEIBO:
                                ShareReporter.shareToWeibo(activity, info, shareListener);
                                break;
                            case TYPE_TIMELINE:
                                ShareReporter.shareToTimeline(activity, info, shareListener);
                                break;
                            case TYPE_QQ:
                                ShareReporter.shareToQq(activity, info, shareListener);
                                break;
                            case TYPE_QZONE:
                                ShareReporter.shareToQzone(activity, info, shareListener);
                                break;
                            case TYPE_COPY_LINK:
                                // Copy-link never goes through ShareReporter, so shareListener is
                                // not called and the dialog stays open.
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 创建普通字符型ClipData
                                ClipData clipData = ClipData.newPlainText("copy", shareInfo.getPageUrl());
                                // 将ClipData内容放到系统剪贴板里。
                                if (clipboard != null) {
                                    // The success toast is shown only when the clipboard service
                                    // was available and the clip was set.
                                    clipboard.setPrimaryClip(clipData);
                                    ToastUtils.INSTANCE.showToast(activity, activity.getString(R.string.link_copy_success));
                                }
                                break;
                        }
                    }

                    // The server answered with an error code. The toast uses the activity passed
                    // to share, then the default handling still runs.
                    @Override
                    public void onErrorCode(String code, String msg, ZTShareInfo data) {
                        ToastUtils.INSTANCE.showToast(activity, activity.getString(R.string.get_share_info_fail));
                        super.onErrorCode(code, msg, data);
                    }

                    // Network or parsing failure, handled the same way as an error code.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.INSTANCE.showToast(activity, activity.getString(R.string.get_share_info_fail));
                        super.onError(e);
                    }
                });
    }

    /**
     * Reached through shareListener.onSuccess, so only a completed channel share closes the view.
     */
    @Override
    void onShareComplete() {
        view.closeView();
    }
}
