/*
 * Decides from the anchor's auth state held by AnchorInfoManager whether the anchor may go on and,
 * if not, shows a confirm dialog that matches that state. requireAuth checks isAuthenticated and
 * then calls showAuthStateDialog, which picks one of three dialogs from the state code. Each
 * dialog's confirm button opens AnchorAuthActivity, and its cancel button does nothing.
 */
package app.live.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velreren.game.live.R
import com.velreren.game.live.activity.AnchorAuthActivity
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import anchor.AnchorInfoManager

/**
 * 检查主播认证状态,当主播未完成认证时引导主播前去认证
 */
object AnchorAuthHelper {

    /**
     * True only for state codes 3 or 4; every other code, 0 to 2 among them, counts as not
     * authenticated.
     */
    @JvmStatic
    val isAuthenticated: Boolean
        get() = AnchorInfoManager.getInstance().authState == 3 || AnchorInfoManager.getInstance().authState == 4

    /**
     * 已认证失败的弹窗
     */
    @JvmStatic
    fun showAuthFailedDialog(activity: FragmentActivity) {
        SimpleConfirmDialog.newInstance(
            activity.getString(R.string.see_details),
            activity.getString(R.string.btn_dlg_cancel),
            activity.getString(R.string.you_in_auth_failed_state), R.color.theme_color,
            object : SimpleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    Intent(activity, AnchorAuthActivity::class.java).let {
                        activity.startActivity(
                            it
                        )
                    }
                }

                override fun cancel() {}
            }).show(activity.supportFragmentManager, "auth failed")
    }

    /**
     * 正在认证中的弹窗
     */
    @JvmStatic
    fun showAuthingDialog(context: Context) {
        // Casts context to FragmentActivity to reach its fragment manager, so callers must pass an
        // activity of that type.
        SimpleConfirmDialog.newInstance(
            context.getString(R.string.see_details),
            context.getString(R.string.btn_dlg_cancel),
            context.getString(R.string.you_in_authing_state), R.color.theme_color,
            object : SimpleConfirmDialog.OnConfirmListener {
                override fun ok() {
                    Intent(context, AnchorAuthActivity::class.java).let {
                        context.startActivity(
                            it
                        )
                    }
                }

                override fun cancel() {}
            }).show((context as FragmentActivity).supportFragmentManager, "auth process")
    }

    /**
     * 未认证的弹窗
     */
    @JvmStatic
    fun showNoAuthDialog(activity: FragmentActivity) {
        val innerTips = activity.getString(R.string.you_in_no_auth_state)
        showAuthDialog(activity, innerTips)
    }

    @JvmStatic
    fun showAuthStateDialog(activity: FragmentActivity) {
        // Codes 0, 1 and 2 map to the no-auth, in-progress and failed dialogs; any other code,
        // including the authenticated 3 and 4, shows nothing.
        when (AnchorInfoManager.getInstance().authState) {
            0 -> showNoAuthDialog(activity)
            1 -> showAuthingDialog(activity)
            2 -> showAuthFailedDialog(activity)
            else -> { }
        }
    }

    /**
     * Shows a dialog with "to auth" and "next time" buttons; confirm goes through
     * AuthReminderListener, which opens the auth screen.
     */
    private fun showAuthDialog(baseActivity: FragmentActivity, msg: String) {
        SimpleConfirmDialog.newInstance(
            baseActivity.getString(R.string.to_auth),
            baseActivity.getString(R.string.next_time), msg,
            R.color.theme_color,
            AuthReminderListener(baseActivity)
        ).show(baseActivity.supportFragmentManager, "auth")
    }

    class AuthReminderListener(private val baseActivity: FragmentActivity) : SimpleConfirmDialog.OnConfirmListener {
        override fun ok() {
            openAuthActivity(baseActivity, "certification_reminder")
        }

        override fun cancel() {
        }
    }

    /**
     * Returns true when the caller must stop because the anchor is not authenticated, after the
     * matching dialog has been shown; false means the action may go ahead.
     */
    @JvmStatic
    fun requireAuth(activity: FragmentActivity): Boolean {
        if (!isAuthenticated) {
            showAuthStateDialog(activity)
            return true
        }
        return false
    }

    @JvmStatic
    fun openAuthActivity(activity: FragmentActivity, source: String) {
        activity.startActivity(Intent(activity, AnchorAuthActivity::class.java))
    }
}
