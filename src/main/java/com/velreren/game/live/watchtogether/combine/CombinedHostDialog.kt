/*
 * A dialog anchored to the bottom of the screen that inflates the combined host layout, makes its
 * close button dismiss it and tells the embedded StarMsgPanelPort to fetch data once the view
 * exists. When its view is destroyed, it resumes the audio player volume through
 * WatchTogetherDataManager and stops record playback, so each way of closing resets audio the same
 * way.
 */
package com.velreren.game.live.watchtogether.combine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.velreren.game.live.R
import com.velreren.game.live.ui.dialog.LiveBaseDialog
import com.velreren.game.live.watchtogether.MediaRecorderManager
import com.velreren.game.live.watchtogether.WatchTogetherDataManager
import com.velreren.game.live.watchtogether.star.StarMsgPanelPort
import util.DensityUtil as DensityUtils

class CombinedHostDialog: LiveBaseDialog() {

    /**
     * This is lateinit and assigned only in onViewCreated, so reading it earlier throws.
     */
    lateinit var mStarMsgPanelPort: StarMsgPanelPort

    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = DensityUtils.dp2px(388f)
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0f
        lp.windowAnimations = R.style.Animation_Bottom_To_Top
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_combined_host, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val closeButton = view.findViewById<ImageView>(R.id.hmd_close)
        closeButton.setOnClickListener {
            dismiss()
        }

        mStarMsgPanelPort = view.findViewById(R.id.star_chat_fragment_container)
        mStarMsgPanelPort.fetchData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WatchTogetherDataManager.resumeAudioPlayerVolume()
        MediaRecorderManager.getInstance().stopPlayRecord()
    }

}
