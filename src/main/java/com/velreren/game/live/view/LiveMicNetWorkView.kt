/*
 * Shows the local connection's network quality as an icon and a label, driven by Agora RTC network
 * quality callbacks. A report for uid 0 is posted to the UI thread, its uplink level is mapped to
 * a RecordStatus, and showStatus turns that status into a drawable and a string. GREAT and NORMAL
 * share the same icon and text, so only three looks are visible. On detach, the view removes
 * itself from WatchTogetherDataManager's network listeners.
 */
package com.velreren.game.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velreren.game.live.R
import com.velreren.game.live.watchtogether.WatchTogetherDataManager
import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener
import com.velreren.live.push.ui.config.RecordStatus

class LiveMicNetWorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0

) : FrameLayout(context, attrs, defStyle, defStyleRes), AgoraRtcNetworkQualityListener {

//==========================================View Field==========================================

    private val networkIconView: View
    private val statusText: TextView

//==========================================Constructor=========================================

    init {
        // Inflating with attachToRoot true puts the layout's children directly into this
        // FrameLayout, so the findViewById calls right after can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_live_mic_network_view, this, true)
        networkIconView = findViewById(R.id.view_network)
        statusText = findViewById(R.id.tv_network_status)

    }

//==========================================Private Methods=====================================


    private fun toRecordStatus(level:Int):RecordStatus {
        // Levels 1, 2 and 3 map to GREAT, NORMAL and POOL; every other value, such as 0 or 5,
        // falls through to BAD.
        return  when (level) {
            1 -> RecordStatus.GREAT
            2 -> RecordStatus.NORMAL
            3 -> RecordStatus.POOL
            else -> RecordStatus.BAD
        }
    }


//==========================================Public Methods=====================================
    /*
        Description : show display status of Record status
      */
    fun showStatus(statusLevel: RecordStatus) {
        // Get icon id from record status enum.
        val statusIconId = when (statusLevel) {
            RecordStatus.GREAT -> R.drawable.ic_network_good_layerlist
            RecordStatus.NORMAL -> R.drawable.ic_network_good_layerlist
            RecordStatus.POOL -> R.drawable.ic_network_normal_layerlist
            RecordStatus.BAD -> R.drawable.ic_network_bad_layerlist
        }

        // Set icon
        networkIconView.background = resources.getDrawable(statusIconId)
        val statusTextStr = when (statusLevel) {
            RecordStatus.GREAT -> resources.getString(R.string.live_mic_network_good)
            RecordStatus.NORMAL -> getResources().getString(R.string.live_mic_network_good)
            RecordStatus.POOL -> getResources().getString(R.string.live_mic_network_normal)
            RecordStatus.BAD -> getResources().getString(R.string.live_mic_network_bad)
        }

        // Set status text
        statusText.text = statusTextStr
    }
//============================================================================================
//============================= Override Method ==============================================
//============================================================================================

    override fun onDetachedFromWindow() {
        // Removing the listener on detach stops quality callbacks from updating a view that is no
        // longer shown.
        super.onDetachedFromWindow()
        // Remove network listener
        WatchTogetherDataManager.removeNetworkQualityListener(this)
    }


    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        // Only reports for uid 0 change the display, and only the uplink level txQuality is used;
        // rxQuality is ignored.
        if (uid == 0) {
            // Posting runs the icon and text update on the UI thread, whichever thread delivers
            // the callback.
            networkIconView.post {
                setDisplayRateData(txQuality)
            }
        }
    }


    override fun onUplinkNetworkInfoUpdated(inform: Int) {
        // Just do nothing
    }



    /**
     * Takes a raw numeric quality level, so callers can feed a level directly without going
     * through the listener.
     */
    fun setDisplayRateData(network: Int) {
        showStatus(toRecordStatus(network))
    }
}
