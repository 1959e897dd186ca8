/*
 * Connects chat view actions to the data source: each call wraps the returned stream in a
 * LiveSubscriber and runs it through BasePresenter.execute, then forwards a successful result to
 * the view.
 */
package com.velreren.live.push.ui.chat

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.chat.data.SendChatMsg
import com.velreren.live.push.ui.chat.datasource.IChatDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class ChatPresenter(
    private val mDataSource: IChatDataSource,
    private var view: ChatContract.View?
) : BasePresenter(), ChatContract.Presenter {

    override fun getGiftRankTop(roomId: Long, anchorId: Long) {
        execute(mDataSource.getGiftRankTop(roomId, anchorId), object : LiveSubscriber<List<GiftRankTopBean>>(view) {
            // Data may be null, and it is passed on as it is; the view must cope with a null list.
            override fun onSuccess(data: List<GiftRankTopBean>?) {
                view?.onGiftRankTopLoaded(data)
            }

        })
    }

    override fun sendChat(roomId: Long, content: String) {
        execute(mDataSource.sendChat(roomId, content), object : LiveSubscriber<SendChatMsg>(view) {
            // The SendChatMsg payload is ignored; only the fact of success reaches the view.
            override fun onSuccess(data: SendChatMsg?) {
                view?.onSendChatSuccess()
            }

        })
    }
}
