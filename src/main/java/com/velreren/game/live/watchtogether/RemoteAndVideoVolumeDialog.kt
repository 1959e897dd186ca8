/*
 * Full-screen dialog with two volume seek bars that start at the values stored in
 * WatchTogetherDataManager. When a drag is released, each bar writes its value back through the
 * manager. The video bar also sends its value to the presenter along with the stored mute flag,
 * but only after setPresenter has supplied one. Tapping the top area closes the dialog.
 */
package com.velreren.game.live.watchtogether

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import app.livelink.LiveLinkPresenter
import com.velreren.game.live.R
import com.velreren.game.live.ui.dialog.BaseDialog

class RemoteAndVideoVolumeDialog : BaseDialog() {

    private lateinit var topView: View
    private lateinit var videoSeekBar: SeekBar //点播音量大小
    private lateinit var remoteSeekBar: SeekBar //远端人声音量大小
    private var mPresenter: LiveLinkPresenter? = null
    /**
     * Track id passed with each presenter volume call; it stays 0 until setPresenter runs.
     */
    private var liveTrackId = 0L

    override fun onConfigWindow(wl: WindowManager.LayoutParams) {
        super.onConfigWindow(wl)
        // Filling the whole window lets topView cover the area outside the controls and act as the
        // tap-to-close region.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_remote_video_volume_dialog, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        topView = view.findViewById(R.id.view_top)
        videoSeekBar = view.findViewById(R.id.seek_bar_video_volume)
        remoteSeekBar = view.findViewById(R.id.seek_bar_remote_volume)

        videoSeekBar.progress = WatchTogetherDataManager.mDianboVolumeValue
        remoteSeekBar.progress = WatchTogetherDataManager.mCurVolumeValue

        topView.setOnClickListener {
            dismiss()
        }
        videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Values are applied once, when the finger lifts, not on every progress tick during
            // the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // If no presenter has been set, this call is skipped and only the manager is
                // updated.
                mPresenter?.setLiveLinkVolume(liveTrackId, null, WatchTogetherDataManager.isMute, seekBar.progress)
                WatchTogetherDataManager.adjustVideoVolume(seekBar.progress)
            }
        })

        remoteSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                WatchTogetherDataManager.adjustStarVolume(seekBar.progress)
            }
        })
    }

    fun setPresenter(presenter: LiveLinkPresenter, liveTrackId: Long) {
        mPresenter = presenter
        this.liveTrackId = liveTrackId
    }

    /**
     * Negative values are ignored. Call this only after onCreateView, because videoSeekBar is
     * lateinit and throws if it is read before that.
     */
    fun updateVideoProgress(progress: Int) {
        if (progress >= 0) {
            videoSeekBar.progress = progress
        }
    }
}
