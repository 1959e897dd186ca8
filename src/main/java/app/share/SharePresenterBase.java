/*
 * Shared outcome handling for share presenters. shareListener is the callback handed to
 * ShareReporter: success becomes onShareComplete, and each recognised failure status becomes a
 * localized message sent to showMessage.
 */
package app.share;

import com.velreren.game.live.R;
import com.velreren.game.live.base.Unsubscribable;
import com.velreren.game.live.data.SNSShareType;

import app.request.AppContextHolder;
import sns.share.ShareReporter;

/**
 * Subclasses supply the two hooks that the listener calls; SharePresenter routes both to its view.
 */
public abstract class SharePresenterBase extends Unsubscribable {

    /**
     * 分享成功
     */
    abstract void onShareComplete();

    /**
     * 显示消息
     */
    abstract void showMessage(String text);

    /**
     * Created with the presenter, so one listener serves every share it starts. Its strings come
     * from the application context held by AppContextHolder, not from the sharing activity.
     */
    protected ShareReporter.ShareCallback shareListener = new ShareReporter.ShareCallback() {
        @Override
        public void onSuccess() {
            onShareComplete();
        }

        @Override
        public void onFailure(SNSShareType type, int status) {
            // Each handled status picks one string resource, and some of them are formatted with
            // the channel label. Any other status shows nothing.
            switch (status) {
                case 4097:
                    showMessage(AppContextHolder.getContext().getString(R.string.share_not_installed_hint, channelName(type)));
                    break;

                case 4098:
                    showMessage(AppContextHolder.getContext().getString(R.string.share_version_not_support, channelName(type)));
                    break;

                case 4100:
                    showMessage(AppContextHolder.getContext().getString(R.string.share_auth_failed));
                    break;
                case 4099:
                    showMessage(AppContextHolder.getContext().getString(R.string.share_user_cancel, channelName(type)));
                    break;
                case 4096:
                    showMessage(AppContextHolder.getContext().getString(R.string.share_unknown_error));
                    break;
            }
        }

        // Paired channels share a label: WECHAT and TIMELINE use the wechat string, while QQ and
        // QZONE use the qq string.
        private String channelName(SNSShareType type) {
            switch (type) {
                case TYPE_WECHAT:
                case TYPE_TIMELINE:
                    return AppContextHolder.getContext().getString(R.string.wechat);
                case TYPE_QQ:
                case TYPE_QZONE:
                    return AppContextHolder.getContext().getString(R.string.qq);
                case TYPE_WEIBO:
                    return AppContextHolder.getContext().getString(R.string.weibo);
                case TYPE_COPY_LINK:
                    return AppContextHolder.getContext().getString(R.string.link_copy);
            }
            // Reached only for a type without a case above.
            return null;
        }
    };
}
