/*
 * Drives the live-broadcast setup screen. It reads the channel, subcategory and title directly
 * from LiveCardManager. Network checks run through ztDataSource on an IO thread, and their results
 * reach SetupView on the main thread. Anchor-info loading and title validation are held in
 * disposables2, while the privacy check uses the inherited subscribe, so unSubscribe releases
 * both. onViewReady clears the session before the view initialises, and validateTitle reports
 * success only through the caller's callback.
 */
package app.jaltalin

import android.annotation.SuppressLint
import android.content.Context
import app.live.ui.SessionManager
import app.request.AppContextHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import prefs.PrefUtil
import io.reactivex.schedulers.Schedulers
import com.velreren.game.live.base.Unsubscribable
import com.velreren.live.push.ui.config.PrivacyVersionInfo
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.utils.NetworkUtils
import io.reactivex.disposables.CompositeDisposable
import livecard.LiveCardManager
import passport.auth.PassportCallback2
import account.UserInfoManager
import account.UserSession

/**
 * 开播准备界面
 */
class SetupPresenter(
        private val context: Context,
        private var ztDataSource: ILiveDataSource,
        val mainView: SetupView
) : Unsubscribable(), SetupContract {
    private val disposables2 = CompositeDisposable()

    /**
     * Each access reads LiveCardManager again, so the value follows the current card and nothing
     * is cached here.
     */
    override val categoryList: CategoryList?
        get() = LiveCardManager.getLiveChannel()

    override val title: String?
        get() = LiveCardManager.getLiveTitle()

    override fun onViewReady() {
        SessionManager.clearSession()
        mainView.initView()
    }

    override val subCategoryList: SubCategoryList?
        get() = LiveCardManager.getSubCategoryList()

    override fun loadAnchorInfo() {
        // Only the result's data reaches the view, always with false as the second argument; the
        // subscription is kept in disposables2 so unSubscribe can cancel it.
        disposables2.add(
                ztDataSource.getAnchorInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { liveResult: LiveResult<ZTAnchorInfo> -> mainView.showAnchorInfo(liveResult.data as ZTAnchorInfo?, false) }
        )
    }

    override fun ensureLoggedIn() {
        // All three outcomes call onLoginChecked, so the view continues whether login succeeded,
        // failed or was cancelled.
        UserInfoManager.checkLogin(UserSession.current(), object: PassportCallback2{
            override fun onFail(code: String, failMsg: String) {
                mainView.onLoginChecked();
            }

            override fun onCancel() {
                mainView.onLoginChecked();
            }

            override fun onSuccess() {
                mainView.onLoginChecked();
            }
        })
    }

    override fun validateTitle(callback: ValidationCallback) {
        mainView.setLoadingIndicator(true)
        // The stored announcement preference, or null if none is saved, is sent together with the
        // current card title.
        val lastAreaId = PrefUtil.getString(AppContextHolder.getContext(),
                "prefer_announcement", null)
        disposables2.add(ztDataSource.titleValidate(lastAreaId, LiveCardManager.getLiveTitle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { liveResult: LiveResult<Void> ->
                            if ("A00000" == liveResult.code) {
                                mainView.setLoadingIndicator(false)
                                callback.onValidated()
                            } else {
                                mainView.setLoadingIndicator(false)
                                mainView.showMessage(liveResult.message)
                            }
                        }
        )
    }

    override fun unSubscribe() {
        super.unSubscribe()
        // The inherited subscriptions are released first, then the local ones; clear, unlike
        // dispose, leaves disposables2 usable for later calls.
        disposables2.clear()
    }

    class PrivacyVersionSubscriber ( val lastUpdateTime:Long, val presenter:SetupPresenter, mainView: SetupView)
        :LiveSubscriber<PrivacyVersionInfo>(mainView){
        public override fun onSuccess(data: PrivacyVersionInfo?) {
            // The dialog is shown only when the server time is newer than the stored one: stored
            // 1000 and server 1500 show it, server 1000 does not, and a null result does nothing.
            if (data != null && data.lastUpdateTime > this.lastUpdateTime) {
                this.presenter.mainView.showPrivacyDialog(false)
            }
        }

    }

    @SuppressLint("CheckResult")
    override fun checkPrivacyUpdate(){
        val prefUpdateTime: Long = PrefUtil.getLong(AppContextHolder.getContext(),
                "prefer_privacy_update_time", 0L)
        // A stored 0 means no time was ever saved, so the dialog opens at once with true.
        // Otherwise the server is asked only while the network is connected, and when offline
        // nothing happens.
        if (prefUpdateTime == 0L) {
            this.mainView.showPrivacyDialog(true)
        } else if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            subscribe(this.ztDataSource.getPrivacyLastUpdateTime(),
                    PrivacyVersionSubscriber(prefUpdateTime, this, this.mainView)
            )
        }
    }
}
