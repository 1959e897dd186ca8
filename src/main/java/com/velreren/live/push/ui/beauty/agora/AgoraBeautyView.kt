/*
 * Hosts an AgoraEffectView and passes the BeautifyManager on to it. The view saves the beauty
 * settings when it is detached from the window. beautifyManager is lateinit, so setManager must be
 * called before detach.
 */
package com.velreren.live.push.ui.beauty.agora

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.beauty.BeautifyManager

class AgoraBeautyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var beautifyManager: BeautifyManager

    var effectView: AgoraEffectView

    init {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_agora_beauty_view, this, true)
        effectView = findViewById(R.id.effect_view)
    }

    fun setManager(manager: BeautifyManager) {
        this.beautifyManager = manager
        effectView.setBeautyManager(manager)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Saves whatever the effect view changed each time the view leaves the window.
        beautifyManager.saveBeautySetting()
    }

}
