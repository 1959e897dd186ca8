/*
 * Pairs the chat screen's view callbacks with the presenter actions that cause them: loading the
 * gift-rank top list and sending a chat message.
 */
package com.velreren.live.push.ui.chat

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.net.IToastView

interface ChatContract {

    /**
     * Inherits toast and loading behaviour, so the presenter's subscribers can show errors and
     * progress through it.
     */
    interface View : IToastView, ILoadingView {
        fun onGiftRankTopLoaded(topList: List<GiftRankTopBean>?)

        fun onSendChatSuccess()
    }

    interface Presenter : IPresenter {
        fun getGiftRankTop(roomId: Long, anchorId: Long)

        fun sendChat(roomId: Long, content: String)
    }
}
