/*
 * Hosts the switch-account screen. onCreate sets a white window background, inflates the layout,
 * wires the title bar, applies the status bar mask and adds SwitchAccountFragment once. The back
 * key is first offered to that fragment. The fragment reaches the title bar through getTopRightTv
 * and getTitleView, so those depend on initView having run.
 */
package com.iqiyi.pui.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.iqiyi.passportsdk.utils.StatusBarUtils
import com.iqiyi.pui.account.change.SwitchAccountFragment
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.base.AccountBaseActivity
import psdk.view.PSTB

class PsdkNewAccountActivity : AccountBaseActivity() {

    private lateinit var skinTitleBar: PSTB
    private lateinit var topRightTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setContentView(R.layout.psdk_new_account_activity)
        // initView assigns the lateinit fields that the fragment later reads, so it runs before
        // the fragment is added.
        initView()
        StatusBarUtils.applyStatusBarMask(this, R.id.status_bar_mask)
        showSwitchAccountPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what applyStatusBarMask set up in onCreate.
        StatusBarUtils.release(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentByTag(TAG_SWITCH_ACCOUNT)
            if (fragment is SwitchAccountFragment) {
                // The key is consumed only when the fragment reports it handled the press, which
                // happens when it leaves edit mode.
                if (fragment.handleBackPress()) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showSwitchAccountPage() {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(TAG_SWITCH_ACCOUNT)
        // After recreation the fragment manager restores the fragment under its tag, so this
        // lookup prevents adding a second copy.
        if (fragment == null) {
            fragmentManager
                .beginTransaction()
                .replace(
                    R.id.psdk_new_layout,
                    SwitchAccountFragment.newInstance(), TAG_SWITCH_ACCOUNT
                )
                .commit()
        }
    }

    private fun initView() {
        skinTitleBar = findViewById(R.id.skin_title_bar)
        topRightTv = skinTitleBar.getRightTv()
        topRightTv.setTextColor(ContextCompat.getColor(this, R.color.base_level1_CLR))
        // The logo acts as a close button for the whole screen.
        skinTitleBar.getLogoView().setOnClickListener {
            finish()
        }
    }

    companion object {
        private const val TAG_SWITCH_ACCOUNT = "SwitchAccountPage: "
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initView.
     */
    fun getTopRightTv(): TextView {
        return topRightTv
    }

    fun getTitleView(): TextView {
        return skinTitleBar.getTitleView()
    }
}
