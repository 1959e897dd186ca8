package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import login.model.AccountItem

/**
 * A row of the switch-account list, filled from one saved account.
 */
abstract class BaseAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(bean: AccountItem, position: Int)
}
