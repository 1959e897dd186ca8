package com.velreren.game.live.theater.theatre.subgroup

import chat.ChatMessageManager
import com.velreren.zt.live.room.chat.MsgInfo

/** Hands the room's newest chat message to a PlayerDanmuView, for its one-line top danmu. */
class TextDic(private val playerView: PlayerDanmuView) : ChatMessageManager.MessageListener {
    override fun onMessagesAdded(message: List<MsgInfo>) {
        if (message.isEmpty()) return
        playerView.post { playerView.updateLatestMessage(message) }
    }

    override fun onMessagesRemoved(message: List<MsgInfo>) {
    }
}
