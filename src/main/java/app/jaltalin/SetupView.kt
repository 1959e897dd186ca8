package app.jaltalin

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.ZTAnchorInfo

/**
 * The home screen as SetupPresenter drives it.
 */
interface SetupView : IToastView, ILoadingView {
    fun initView()

    /** isLocalSave: the info is the stored copy, not the server's answer. */
    fun showAnchorInfo(anchorInfo: ZTAnchorInfo?, isLocalSave: Boolean)

    fun onLoginChecked()

    /** isFirstShow: no consent was ever given (else the terms were updated since). */
    fun showPrivacyDialog(isFirstShow: Boolean)
}
