/*
 * Screen showing whether camera, album, microphone and floating-window access are granted.
 * onCreate sets the layout, wires each state label to open the matching system settings page, and
 * wires each tip label to open an explanation web page. onResume re-reads every permission, so the
 * labels update after the user returns from a settings screen. Each label shows the on or off
 * string resource for its check.
 */
package com.velreren.game.live.ui.privacy

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import app.common.util.PermissionUtils
import app.util.FloatWindowUtils
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActionbarActivity
import com.velreren.game.live.ui.web.WebActivity
import com.velreren.game.live.utils.SystemSettingsUtil

class PrivacySettingActivity : BaseActionbarActivity() {

    private var cameraStateView: TextView? = null
    private var albumStateView: TextView? = null
    private var voiceStateView: TextView? = null
    private var floatWindowStateView: TextView? = null

    private var cameraTipAction: TextView? = null
    private var albumTipAction: TextView? = null
    private var voiceTipAction: TextView? = null
    private var floatWindowTipAction: TextView? = null

    /**
     * Floating-window access gets its own settings type, separate from the permission page used by
     * the other three labels.
     */
    private fun openFloatWindowSetting() {
        SystemSettingsUtil.openPermissionSettings(
            this,
            SystemSettingsUtil.SettingType.FLOAT_WINDOW
        )
    }

    private fun openPermissionSetting() {
        SystemSettingsUtil.openPermissionSettings(
            this,
            SystemSettingsUtil.SettingType.PERMISSION
        )
    }

    private fun openWebPage(url: String, title: String) {
        WebActivity.open(this, url, " ")
    }

    /**
     * Must run after setContentView, since every lookup here searches the inflated layout. A
     * missing id leaves the field null, and the safe calls then skip its listener.
     */
    private fun initView() {
        cameraStateView = findViewById(R.id.tv_privacy_camera_state)
        albumStateView = findViewById(R.id.tv_privacy_album_state)
        voiceStateView = findViewById(R.id.tv_privacy_voice_state)
        floatWindowStateView = findViewById(R.id.tv_privacy_float_window_state)

        cameraTipAction = findViewById(R.id.tv_privacy_camera_tip_action)
        albumTipAction = findViewById(R.id.tv_privacy_album_tip_action)
        voiceTipAction = findViewById(R.id.tv_privacy_voice_tip_action)
        floatWindowTipAction = findViewById(R.id.tv_privacy_float_window_tip_action)

        // The camera, album and voice labels all open the same permission settings page.
        cameraStateView?.setOnClickListener {
            openPermissionSetting()
        }
        albumStateView?.setOnClickListener {
            openPermissionSetting()
        }
        voiceStateView?.setOnClickListener {
            openPermissionSetting()
        }
        floatWindowStateView?.setOnClickListener {
            openFloatWindowSetting()
        }
        // Each tip label opens a web page explaining that access.
        cameraTipAction?.setOnClickListener {
            openWebPage(
                "https://activity.example/h5base/act/private_h5_camera.html",
                getString(R.string.privacy_camera_info)
            )
        }
        albumTipAction?.setOnClickListener {
            openWebPage(
                "https://activity.example/h5base/act/private_h5_photo.html",
                getString(R.string.privacy_album_info)
            )
        }
        voiceTipAction?.setOnClickListener {
            openWebPage(
                "https://activity.example/h5base/act/private_h5_voice.html",
                getString(R.string.privacy_voice_info)
            )
        }
        floatWindowTipAction?.setOnClickListener {
            openWebPage("https://activity.example/h5base/act/private_h5_NetMonitor.html", "")
        }
    }

    /**
     * Reads each permission fresh on every call, since the user may change it outside the app
     * between resumes.
     */
    private fun refreshPermissionStates() {
        // 相机权限数据
        val cameraPermissionOn =
            PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
        cameraStateView?.text =
            getString(if (cameraPermissionOn) R.string.privacy_state_on else R.string.privacy_state_off)
        // 相册权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            val mediaPermissionOn =
                PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ||
                        PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
            albumStateView?.text =
                getString(if (mediaPermissionOn) R.string.privacy_state_on else R.string.privacy_state_off)
        } else {
            val externalPermissionOn =
                PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            albumStateView?.text =
                getString(if (externalPermissionOn) R.string.privacy_state_on else R.string.privacy_state_off)
        }

        // 录音权限
        val recordPermissionOn =
            PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
        voiceStateView?.text =
            getString(if (recordPermissionOn) R.string.privacy_state_on else R.string.privacy_state_off)

        // 悬浮窗权限
        val canDrawFloatWindow = FloatWindowUtils.canDrawFloatWindow(this)
        floatWindowStateView?.text =
            getString(if (canDrawFloatWindow) R.string.privacy_state_on else R.string.privacy_state_off)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)
        setTitle(R.string.privacy_setting)
        // initView only wires the views; the labels stay unfilled until onResume runs
        // refreshPermissionStates.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than in onCreate updates the labels when the user comes back from
        // a settings page.
        refreshPermissionStates()
    }

}
