/*
 * Turns two passport error codes into UI actions on a PBActivity and does nothing once the
 * activity is no longer alive. One code saves a second-verify report and opens a login flow. The
 * other shows a confirm dialog whose confirm button retries through the caller's callback or opens
 * a second-verify page.
 */
package passport.error

import android.view.View
import app.dialog.DialogHelper
import passport.error.ErrorCodes
import login.PBLoginFlow
import app.passport.retry.RetryCallback
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.base.PBActivity
import app.ui.FontSizeHelper
import app.userinfo.SpHelper
import app.passport.switchlogin.PassportLogger
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.StringUtils2

/**
 * Maps passport error codes to UI reactions; handleError returns true only when it consumed the
 * code.
 */
class ErrorHandler {

    private val activity: PBActivity

    constructor(activity: PBActivity) {
        this.activity = activity
    }

    /**
     * Without a callback, the dialog's confirm button opens the second-verify page.
     */
    fun handleError(code: String?, message: String?): Boolean {
        return handleError(code, message, null)
    }

    fun handleError(code: String?, message: String?, callback: RetryCallback?): Boolean {
        if (!StringUtils2.isActivityAlive(activity)) {
            return false
        }
        if ("P00950" == code) {
            // With large font enabled, this code is left unhandled and false goes back to the
            // caller.
            if (FontSizeHelper.isLargeFontEnabled()) {
                return false
            }
            // The report is saved before the login flow starts.
            reportSecondVerify()
            openLoginFlow()
            return true
        }
        if ("P00951" == code) {
            PingbackSender.sendActPingbackSimple("viplgctrl_fbd")
            DialogHelper.buildConfirmDialog(activity, "", message, activity.getString(R.string.psdk_btn_cancel),
                    NoOpClickListener,
                    activity.getString(R.string.psdk_account_primarydevice_chg_account),
                    object: View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A caller's callback takes the place of the built-in second-verify
                            // page.
                            if (callback != null) {
                                callback.onRetry()
                            } else {
                                openSecondVerifyPage()
                            }
                        }
                    }, "")
            return true
        }
        return false
    }

    private fun openSecondVerifyPage() {
        // Checked again because the click can arrive after the dialog was shown.
        if (!StringUtils2.isActivityAlive(activity)) {
            return
        }
        activity.dispatchAction(6104, true, false, null)
    }

    private fun openLoginFlow() {
        if (!StringUtils2.isActivityAlive(activity)) {
            return
        }
        val loginFlow: PBLoginFlow = PBLoginFlow.get()
        // The shared PBLoginFlow is disabled before action 6105 is dispatched.
        loginFlow.setEnabled(false)
        activity.dispatchAction(6105, true, false, null)
    }

    private fun reportSecondVerify() {
        val errorCode = ErrorCodes.ErrorCodeChecker.getInstance()?.errorCode
        // Stored as errorCode, a comma, then the current millis; a missing checker instance or
        // code gives null before the comma.
        val userInfo = "" + errorCode + "," + System.currentTimeMillis()
        PassportLogger.logInfo("PsdkLoginSecondVerify", userInfo)
        SpHelper.saveStringToSpName("TRIGGER_SECOND_VERIFY_USER_INFO", userInfo, "com.iqiyi.passportsdk.SharedPreferences")
    }

    /**
     * Listener for the cancel button that runs nothing.
     */
    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
