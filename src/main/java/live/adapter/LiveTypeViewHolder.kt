/*
 * Binds one live-mode choice in a list, picking its icon background and label from the mode value
 * and mirroring the selected flag on both the icon and the text.
 */
package live.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.data.result.live.LiveMode
import com.velreren.game.live.R

class LiveTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val typeIcon = view.findViewById<ImageView>(R.id.iv_live_type)
    private val typeText = view.findViewById<TextView>(R.id.tv_live_type)
    /**
     * SCREEN maps to the record background; CAMERA and any other value fall back to the camera
     * background.
     */
    private fun getLiveTypeResourceId(mode: Int): Int {
        if (mode == LiveMode.SCREEN.value) {
            return R.drawable.sel_type_record_bg
        } else if (mode == LiveMode.CAMERA.value) {
            return R.drawable.sel_type_camera_bg
        }
        return R.drawable.sel_type_camera_bg
    }
    fun bind(mode: Int, selected: Boolean) {
        typeIcon.setBackgroundResource(getLiveTypeResourceId(mode))
        typeText.text = getLiveModeLabel(typeText.context, mode)
        typeIcon.isSelected = selected
        typeText.isSelected = selected
    }
    companion object {
        /**
         * Returns an empty string when there is no context. SCREEN and CAMERA get their own
         * labels, and any other or null mode gets the start-live text; for example, a null mode
         * compares unequal to both values and lands in the last branch.
         */
        fun getLiveModeLabel(context: Context?, mode: Int?): String{
            context ?: return ""
            return if (mode == LiveMode.SCREEN.value) {
                context.resources.getString(R.string.live_record)
            } else if (mode == LiveMode.CAMERA.value) {
                context.resources.getString(R.string.live_camera)
            } else {
                context.resources.getString(R.string.button_start_live_text)
            }
        }
    }
}
