/*
 * Holds the header row of the partner list, whose only job is to put a given title into its text
 * view.
 */
package live.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreren.game.live.R

class PartnerHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val headerText = itemView.findViewById<TextView>(R.id.tv_partner_head)


    fun setHeaderTitle(title: String) {
        headerText.setText(title)
    }
}
