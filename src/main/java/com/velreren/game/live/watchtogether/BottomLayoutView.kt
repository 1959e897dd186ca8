/*
 * Bottom control bar of the watch-together screen, which sends each button tap to a single
 * ActionListener as an ACTION_* string and drives a mic-level indicator. The mic level comes from
 * one of two sources: MicVolumeMonitor, registered by startRecordVolume, or Agora volume reports
 * through WatchTogetherDataManager, registered by startRecordVolumeWithAgoraCallback. Both sources
 * end in onMicRecordVolume, and Agora reports are first posted to the UI thread. On detach the
 * view unregisters from both sources and drops the indicator to zero. showSpeakView switches the
 * bar from the preview buttons to the main button row.
 */
package com.velreren.game.live.watchtogether

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.live.ui.MicVolumeMonitor
import com.velreren.game.live.R
import com.velreren.game.live.view.LiveMicView
import com.velreren.live.push.impl.agora.AgoraRtcVolumeListener
import io.agora.rtc2.IRtcEngineEventHandler

class BottomLayoutView : FrameLayout, MicVolumeMonitor.VolumeListener, AgoraRtcVolumeListener, View.OnClickListener {

    private val mIvGiftCard: ImageView
    private val mIvVolume: LiveMicView
    private val mIvSettingsView: ImageView
    private val mIvMirrorPreview: ImageView
    private val mIvSwitchCameraPreview: ImageView
    private val mIvBeautyPreview: ImageView
    private val mIvSpeak: ImageView
    private val mVideoLinearContainer: LinearLayout
    private val mPreviewContainer: LinearLayout
    private val mIvRemoteVideoVolume: ImageView
    private val mIvToggleCameraPreView: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_view, this, true)
        mIvSpeak = findViewById(R.id.iv_speak)
        mIvVolume = findViewById(R.id.iv_volume)
        mIvGiftCard = findViewById(R.id.iv_gift_card)
        mVideoLinearContainer = findViewById(R.id.video_linear_container)
        mIvSettingsView = findViewById(R.id.iv_settings)
        mIvRemoteVideoVolume = findViewById(R.id.iv_remote_video_volume)
        mIvToggleCameraPreView = findViewById(R.id.iv_toggle_camera)
        // The toggle-camera button starts selected, meaning camera active, until setupCameraActive
        // says otherwise.
        mIvToggleCameraPreView.isSelected = true

        mIvBeautyPreview = findViewById(R.id.iv_beauty_preview)
        mIvMirrorPreview = findViewById(R.id.iv_mirror_preview)
        mIvSwitchCameraPreview = findViewById(R.id.iv_camera_preview)
        mPreviewContainer = findViewById(R.id.preview_container)

        // This view is the click listener for all nine buttons, and onClick tells them apart by
        // reference.
        mIvBeautyPreview.setOnClickListener(this)
        mIvMirrorPreview.setOnClickListener(this)
        mIvSwitchCameraPreview.setOnClickListener(this)

        mIvToggleCameraPreView.setOnClickListener(this)
        mIvSpeak.setOnClickListener(this)
        mIvVolume.setOnClickListener(this)
        mIvRemoteVideoVolume.setOnClickListener(this)
        mIvGiftCard.setOnClickListener(this)
        mIvSettingsView.setOnClickListener(this)
    }

    fun changeBeautyVisible(showBeauty: Boolean) {
        mIvBeautyPreview.visibility = if (showBeauty) VISIBLE else GONE
    }

    /**
     * Receives every button tap; while it is null, taps are silently ignored.
     */
    var actionListener: ActionListener? = null


    override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int) {
        // In Agora volume reports, uid 0 stands for the local user, so only the user's own mic
        // level is used; if it is absent, nothing updates.
        val info: IRtcEngineEventHandler.AudioVolumeInfo? = speakers.find { it.uid == 0 }
        info?.volume?.let {
            // Posted so the indicator update runs on the UI thread, whichever thread delivered the
            // report.
            post {
                onMicRecordVolume(it.toDouble())
            }
        }

    }

    override fun onClick(v: View) {
        // Compares by identity; a tap from any view not listed here does nothing.
        if (v === mIvBeautyPreview) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_BEAUTY)
            }
        } else if (v === mIvMirrorPreview) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_MIRROR)
            }
        } else if (v === mIvSwitchCameraPreview) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_SWITCH_CAMERA)
            }
        } else if (v === mIvSpeak) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_SPEAK)
            }
        } else if (v === mIvVolume) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_MIC)
            }
        } else if (v === mIvRemoteVideoVolume) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_REMOTE_VIDEO_VOLUME)
            }
        } else if (v === mIvGiftCard) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_GIFT_CARD)
            }
        } else if (v === mIvSettingsView) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_SETTINGS)
            }
        } else if (v === mIvToggleCameraPreView) {
            if (actionListener != null) {
                actionListener?.onActionClick(ACTION_TOGGLE_CAMERA)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the monitor source and pushes 0.0, so the indicator resets; the Agora source is
        // removed on the next line.
        stopRecordVolume()
        WatchTogetherDataManager.removeAudioVolumeListener(this)
    }


    override fun onMicRecordVolume(volume: Double) {
        // While muted, any positive level is dropped and the indicator keeps its last value; 0.0
        // still passes, so stopRecordVolume can always reset it.
        if (WatchTogetherDataManager.isMute && volume > 0) { // 设置静音，则模拟鸟为零

        } else {
            mIvVolume.setVolume(volume);
        }
    }

    fun setIvVolumeResource(resId: Int) {
        mIvVolume.setImageResource(resId);
    }

    fun setupCameraActive(isActive: Boolean) {
        mIvToggleCameraPreView.isSelected = isActive
    }

    fun setupGiftCardLayout(isSelected: Boolean) {
        mIvGiftCard.isSelected = isSelected
    }

    /**
     * Tri-state input: 0 disables the mirror button, 1 enables and selects it, and any other value
     * enables it unselected (2 → enabled, not selected).
     */
    fun setupMirrorBtn(mirrorVis: Int) {
        when (mirrorVis) {
            0 -> {
                mIvMirrorPreview.isEnabled = false
            }
            else -> {
                mIvMirrorPreview.isEnabled = true
                mIvMirrorPreview.isSelected = mirrorVis == 1
            }
        }
    }

    /**
     * The gift card shows only when isSpeak is true, so the default call hides it.
     */
    fun showSpeakView(isSpeak: Boolean = false) {
        mIvGiftCard.visibility = if (isSpeak) VISIBLE else GONE
        mVideoLinearContainer.visibility = VISIBLE
        mPreviewContainer.visibility = GONE
    }


    fun startRecordVolume() {
        MicVolumeMonitor.addListener(this)
    }

    /**
     * This listener is removed only in onDetachedFromWindow; stopRecordVolume does not remove it.
     */
    fun startRecordVolumeWithAgoraCallback() {
        WatchTogetherDataManager.addVolumeListener(this)
    }

    /**
     * Removes only the MicVolumeMonitor registration.
     */
    fun stopRecordVolume() {
        MicVolumeMonitor.removeListener(this)
        onMicRecordVolume(0.0)
    }


    /**
     * actionType is one of the ACTION_* constants sent by onClick.
     */
    interface ActionListener {
        fun onActionClick(actionType: String)
    }

    /**
     * Record button of the reply input: the reply text, and the host it answers.
     */
    interface RecordCallback {
        fun onRecordClick(view: View, reply: String, hostId: Long, hostNickName: String)
    }
}
