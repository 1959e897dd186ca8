/*
 * A volume icon with a seek bar that the icon toggles. The view listens to VolumeSeekBar, swaps
 * the icon between mute and normal, and passes progress and start/finish events on to an optional
 * OnVolumeChangeListener. As a VideoControlBtn, it fades the whole view in or out over 200 ms and
 * sets the seek bar to INVISIBLE.
 */
package com.velreren.game.live.watchtogether

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.velreren.game.live.R
import com.velreren.live.push.log.LogUtils

class VolumeAdjustmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), VideoControlBtn, VolumeSeekBar.OnVolumeSeekBarChangeListener {

    var mIvVolume: ImageView

    var mVolumeSeekBar: VolumeSeekBar

    var mOnVolumeChangeListener: OnVolumeChangeListener? = null


    init {

        LayoutInflater.from(context).inflate(R.layout.layout_volume_adjustment_view, this, true)

        mIvVolume = findViewById(R.id.iv_volume)
        mVolumeSeekBar = findViewById(R.id.volume_seek_bar)

        // The toggle moves between VISIBLE and GONE, and INVISIBLE counts as not visible, so after
        // onShow or onHide the first tap shows the bar.
        mIvVolume.setOnClickListener {

            if (mVolumeSeekBar.visibility == VISIBLE) mVolumeSeekBar.visibility = GONE
            else mVolumeSeekBar.visibility = VISIBLE
        }

        mVolumeSeekBar.onVolumeSeekBarChangeListener = this
    }

    override fun onHide() {
        // The seek bar is hidden only once the fade-out ends, so it stays on screen while the
        // alpha drops.
        animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mVolumeSeekBar.visibility = INVISIBLE
            }
        }).start()
    }

    override fun onShow() {
        mVolumeSeekBar.visibility = INVISIBLE
        animate().alpha(1f).setDuration(200).start()
    }

    override fun onProgressChangeFinish() {
        LogUtils.e("volume", "onChangeFinish")
        mOnVolumeChangeListener?.onVolumeChangeFinish()
    }

    override fun onProgressChangeStart() {
        LogUtils.e("volume", "onChangeStart")
        mOnVolumeChangeListener?.onVolumeChangeStart()
    }

    override fun onProgressChanged(volumeSeekBar: VolumeSeekBar?, progress: Float) {
        LogUtils.e("volume", "onProgressChanged-->progress:${progress}")

        // This threshold picks the icon: progress 0.005 shows the mute icon, and 0.02 shows the
        // normal one.
        if (progress <= 0.01) {

            mIvVolume.setImageResource(R.drawable.ic_watch_together_volume_mute)

        } else mIvVolume.setImageResource(R.drawable.ic_watch_together_volume)

        mOnVolumeChangeListener?.onVolumeChanged(progress)
    }

    /**
     * Receives every progress value plus the start and finish of each change; the view holds at
     * most one listener, in mOnVolumeChangeListener.
     */
    interface OnVolumeChangeListener {

        fun onVolumeChanged(progress: Float)

        fun onVolumeChangeStart()

        fun onVolumeChangeFinish()
    }
}
