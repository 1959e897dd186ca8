/*
 * Binds one live-type option in a RecyclerView list. It maps a LiveMode value to its drawable and
 * label, and marks the option selected when it is the current mode.
 */
package com.velreren.live.push.ui.programme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.config.LiveMode

class SelectLiveTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val ivLiveType: ImageView = view.findViewById(R.id.iv_live_type)
    private val tvLiveType: TextView = view.findViewById(R.id.tv_live_type)

    /**
     * Any value other than SCREEN gets the camera drawable, the same as CAMERA.
     */
    private fun getLiveTypeResourceId(mode: Int): Int {
        return when (mode) {
            LiveMode.SCREEN.value -> R.drawable.sel_type_record_bg
            LiveMode.CAMERA.value -> R.drawable.sel_type_camera_bg
            else -> R.drawable.sel_type_camera_bg
        }
    }

    fun bind(mode: Int, isLiveMode: Boolean) {
        ivLiveType.setBackgroundResource(getLiveTypeResourceId(mode))
        tvLiveType.text = getLiveTypeName(tvLiveType.context, mode)

        // Selection is set on both the icon and the label, so that both reflect the current choice
        // together.
        ivLiveType.isSelected = isLiveMode
        tvLiveType.isSelected = isLiveMode
    }

    companion object {
        /**
         * Placed in the companion so a mode can be labelled without a holder. A null context
         * yields an empty string, and a null or unknown mode yields the start-live button text.
         */
        fun getLiveTypeName(context: Context?, mode: Int?): String {
            if (context == null) {
                return ""
            }
            return when (mode) {
                LiveMode.SCREEN.value -> context.resources.getString(R.string.pu_live_screen)
                LiveMode.CAMERA.value -> context.resources.getString(R.string.pu_live_camera)
                else -> context.resources.getString(R.string.pu_button_start_live_text)
            }
        }
    }
}
