/*
 * Declares the chat operations the UI relies on, each returning an RxJava Observable that the
 * caller subscribes to. The query and send methods expose the server's LiveResult wrapper, while
 * the moderation and report methods expose only the unwrapped payload.
 */
package com.velreren.live.push.ui.chat.datasource

import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.chat.data.LastMsgBean
import com.velreren.live.push.ui.chat.data.SendChatMsg
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.zt.live.room.chat.ui.RoomAuthority
import io.reactivex.Observable

interface IChatDataSource {

    fun getLatestMsg(chatId: Long, partnerId: Long): Observable<LiveResult<List<LastMsgBean>>>

    /**
     * Emits the unwrapped RoomAuthority rather than a LiveResult.
     */
    fun getAuthority(beOperatorId: Long, chatId: Long, liveStudioId: Long): Observable<RoomAuthority>

    fun sendChat(chatId: Long, content: String): Observable<LiveResult<SendChatMsg>>

    fun getGiftRankTop(liveStudioId: Long, trackId: Long): Observable<LiveResult<List<GiftRankTopBean>>>

    fun addAdmin(beOperatorId: Long, liveStudioId: Long): Observable<Int>

    fun removeAdmin(beOperatorId: Long, liveStudioId: Long): Observable<Int>

    fun banUser(beOperatorId: Long, chatId: Long, liveStudioId: Long, banType: String): Observable<Any>

    fun unBanUser(beOperatorId: Long, chatId: Long, liveStudioId: Long): Observable<Any>

    /**
     * beOperatorId is a String here, unlike the Long that the other moderation methods take.
     */
    fun deleteMsg(beOperatorId: String, chatId: Long, liveStudioId: Long, msgIds: String): Observable<Any>

    fun reportMsg(houseId: Long, defendantId: Long, reason: Int): Observable<Any>
}
