/*
 * Fetches the anchor's monthly live duration and the anchor info from an ILiveDataSource, checks
 * the login state, and pushes each result to a LiveInfoView. Requests go through subscribe from
 * Unsubscribable, each with a LiveSubscriber built around the view. Every result is delivered only
 * while the view field is non-null, so detachView stops later deliveries.
 */
package app.live;

import passport.auth.PassportCallback2;

import com.velreren.game.live.base.BasePresenter;
import com.velreren.game.live.base.Unsubscribable;
import com.velreren.live.push.ui.camera.data.WatchNumberData;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;
import com.velreren.live.push.ui.net.datasource.ILiveDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import account.UserInfoManager;
import account.UserSession;

public class LivePresenter2 extends Unsubscribable implements BasePresenter {

    private ILiveDataSource dataSource;
    private LiveInfoView view;

    public LivePresenter2(ILiveDataSource dataSource, LiveInfoView view) {
        this.dataSource = dataSource;
        this.view = view;
    }

    /**
     * 获取主播当月直播时长
     */
    public void loadLiveDuration(long impower, long eventId) {
        // The subscriber receives the view as it was at call time; detachView later clears only
        // this presenter's field.
        subscribe(dataSource.getLiveDuration(impower, eventId), new LiveSubscriber<WatchNumberData>(view) {
            @Override
            public void onErrorCode(String code, String msg, WatchNumberData data) {
                // After the base handling, a null duration is reported so that the view still gets
                // an answer on error.
                super.onErrorCode(code, msg, data);
                if (LivePresenter2.this.view != null) {
                    LivePresenter2.this.view.onLiveDurationLoaded(null);
                }
            }

            @Override
            public void onSuccess(WatchNumberData o) {
                if (LivePresenter2.this.view != null) {
                    LivePresenter2.this.view.onLiveDurationLoaded(o.getMonthLiveDuration().getData());
                }
            }
        });
    }

    public void loadAnchorInfo() {
        // There is no error override here, so failures get only what LiveSubscriber does by
        // default, and the view receives no onAnchorInfoLoaded call.
        subscribe(dataSource.getAnchorInfo(), new LiveSubscriber<ZTAnchorInfo>(view) {
            @Override
            public void onSuccess(ZTAnchorInfo anchorInfo) {
                if (LivePresenter2.this.view != null) {
                    LivePresenter2.this.view.onAnchorInfoLoaded(anchorInfo);
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }

    public void verifyAccount() {
        UserInfoManager.checkLogin(UserSession.current(), new PassportCallback2() {

            // Failure and cancel are ignored; only success reaches the view.
            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.onOperationSuccess();
                }
            }
        });
    }
}
