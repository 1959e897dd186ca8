/*
 * Item view config whose style lookup returns 0 for every position.
 */
package com.velreren.game.live.theater.theatre.subgroup

import com.velreren.zt.live.room.chat.ui.chatlist.itemview.BaseItemViewConfig

class ItemViewConfig : BaseItemViewConfig() {
    override fun getItemStyle(position: Int): Int {
        return 0
    }
}
