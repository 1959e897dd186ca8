package com.velreren.live.push.ui.chat.store

import com.velreren.zt.live.room.chat.MsgInfo

/** The chat messages kept while a live runs; emptied when its screen goes. */
object ChatCache {
    private val messages = ArrayList<MsgInfo>()

    @Synchronized
    fun clear() {
        messages.clear()
    }
}
