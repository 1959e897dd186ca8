/*
 * Wraps the chat, gift-rank, room-manager and report endpoints behind IChatDataSource. Each method
 * builds one request, adds its parameters and returns an RxJava Observable. The latest-message,
 * send and gift-rank calls return request.execute() directly, so callers get the whole LiveResult
 * wrapper and do their own success and error handling. The other calls wrap the request in
 * Observable.create, so the request is built and run once per subscription. Inside, they subscribe
 * to it with a LiveSubscriber or ChatSubscriber built around a DefaultToastView on the held
 * context, and pass the unwrapped payload on to the outer emitter.
 */
package com.velreren.live.push.ui.chat.datasource

import android.content.Context
import com.velreren.live.push.ui.chat.DefaultToastView
import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.chat.data.LastMsgBean
import com.velreren.live.push.ui.chat.data.SendChatMsg
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.request.GetRequest
import com.velreren.live.push.ui.net.request.LiveRequest
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.zt.live.room.chat.ui.RoomAuthority
import io.reactivex.Observable

/**
 * The context is used only to build a DefaultToastView for each wrapped request's subscriber; the
 * methods that return execute() directly never touch it.
 */
class ChatDataSource(var context: Context) : IChatDataSource {

    override fun getLatestMsg(chatId: Long, partnerId: Long): Observable<LiveResult<List<LastMsgBean>>> {
        val request = GetRequest<LiveResult<List<LastMsgBean>>>(
            "https://mp-live.example/v1/chat/latestMsg",
            object : ResultType<LiveResult<List<LastMsgBean>>>() {})
        // partnerId is sent only when it is positive, so 0 or a negative value leaves it out; for
        // example partnerId = 0 and chatId = 42 sends only chatId=42.
        if (partnerId > 0) {
            request.addParam("partnerId", partnerId)
        }
        request.addParam("chatId", chatId)
        return request.execute()
    }

    override fun getAuthority(beOperatorId: Long, chatId: Long, liveStudioId: Long): Observable<RoomAuthority> {
        // The inner subscriber turns the LiveResult stream into plain RoomAuthority items:
        // onSuccess pushes the payload downstream and onFinish ends the outer stream.
        return Observable.create { emitter ->
            val request = GetRequest<LiveResult<RoomAuthority>>(
                "https://mp-live.example/v1/chat/authority",
                object : ResultType<LiveResult<RoomAuthority>>() {})
            request.addParam("beOperatorId", beOperatorId)
            request.addParam("chatId", chatId)
            request.addParam("liveStudioId", liveStudioId)
            val observable = request.execute()
            observable.subscribeWith(object : LiveSubscriber<RoomAuthority>(DefaultToastView(context)) {
                override fun onSuccess(t: RoomAuthority?) {
                    // A null payload emits nothing, so the caller then sees only onComplete;
                    // RxJava does not accept null in onNext.
                    t?.run {
                        emitter.onNext(t)
                    }
                }

                override fun onFinish() {
                    // The base onFinish runs before onComplete, so its handling happens ahead of
                    // the outer completion.
                    super.onFinish()
                    emitter.onComplete()
                }
            });

        }
    }

    /**
     * Returns the raw execute() stream, so the caller must read the LiveResult wrapper for the
     * sent message or any failure.
     */
    override fun sendChat(chatId: Long, content: String): Observable<LiveResult<SendChatMsg>> {
        val request = LiveRequest<LiveResult<SendChatMsg>>(
            "https://mp-live.example/v1/chat/send",
            object : ResultType<LiveResult<SendChatMsg>>() {})
        request.addParam("chatId", chatId)
        request.addParam("content", content)
        return request.execute()
    }

    /**
     * Like sendChat, this hands back the full LiveResult list stream without unwrapping it.
     */
    override fun getGiftRankTop(liveStudioId: Long, trackId: Long): Observable<LiveResult<List<GiftRankTopBean>>> {
        val request = LiveRequest<LiveResult<List<GiftRankTopBean>>>(
            "https://mp-live.example/v1/gift/rankTop",
            object : ResultType<LiveResult<List<GiftRankTopBean>>>() {})
        request.addParam("liveStudioId", liveStudioId)
        request.addParam("trackId", trackId)
        return request.execute()
    }

    override fun addAdmin(beOperatorId: Long, liveStudioId: Long): Observable<Int> {
        return Observable.create { emitter ->
            val request = LiveRequest<LiveResult<Int>>(
                "https://mp-live.example/v1/roomManager/add",
                object : ResultType<LiveResult<Int>>() {})
            request.addParam("beOperatorId", beOperatorId)
            request.addParam("liveStudioId", liveStudioId)
            // ChatSubscriber is given the outer emitter, so it alone decides what this
            // Observable<Int> emits and when it ends.
            request.execute().subscribeWith(ChatSubscriber(DefaultToastView(context), emitter))
        }
    }

    /**
     * Same shape as addAdmin, with the same two parameters and subscriber, aimed at the delete
     * endpoint.
     */
    override fun removeAdmin(beOperatorId: Long, liveStudioId: Long): Observable<Int> {
        return Observable.create { emitter ->
            val request = LiveRequest<LiveResult<Int>>(
                "https://mp-live.example/v1/roomManager/del",
                object : ResultType<LiveResult<Int>>() {})
            request.addParam("beOperatorId", beOperatorId)
            request.addParam("liveStudioId", liveStudioId)
            request.execute().subscribeWith(ChatSubscriber(DefaultToastView(context), emitter))
        }
    }

    override fun banUser(beOperatorId: Long, chatId: Long, liveStudioId: Long, banType: String): Observable<Any> {
        return Observable.create { emitter ->
            val request = LiveRequest<LiveResult<Any>>(
                "https://mp-live.example/v1/chat/banUserPost",
                object : ResultType<LiveResult<Any>>() {})
            request.addParam("beOperatorId", beOperatorId)
            request.addParam("chatId", chatId)
            request.addParam("liveStudioId", liveStudioId)
            // The caller's banType is sent under the key banOpAuthType.
            request.addParam("banOpAuthType", banType)
            request.execute()
                .subscribeWith(object : LiveSubscriber<Any>(DefaultToastView(context)) {
                    override fun onSuccess(value: Any?) {
                        // A null payload is replaced with a new Any(), so each successful call
                        // still emits one item that callers can treat as an acknowledgement;
                        // RxJava would reject a null item.
                        value?.let {
                            emitter.onNext(it)
                        } ?: emitter.onNext(Any())
                    }

                    // onFinish is what closes the outer stream after onSuccess, so a subscriber
                    // waiting for completion depends on the base class calling it.
                    override fun onFinish() {
                        super.onFinish()
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Mirrors banUser without the ban type; it uses the same null-to-Any() substitution and the
     * same onFinish completion.
     */
    override fun unBanUser(beOperatorId: Long, chatId: Long, liveStudioId: Long): Observable<Any> {
        return Observable.create { emitter ->
            val request = LiveRequest<LiveResult<Any>>(
                "https://mp-live.example/v1/chat/unBanUserPost",
                object : ResultType<LiveResult<Any>>() {})
            request.addParam("beOperatorId", beOperatorId)
            request.addParam("chatId", chatId)
            request.addParam("liveStudioId", liveStudioId)
            request.execute()
                .subscribeWith(object : LiveSubscriber<Any>(DefaultToastView(context)) {
                    override fun onSuccess(value: Any?) {
                        value?.let {
                            emitter.onNext(it)
                        } ?: emitter.onNext(Any())
                    }

                    override fun onFinish() {
                        super.onFinish()
                        emitter.onComplete()
                    }
                })
        }
    }

    override fun deleteMsg(beOperatorId: String, chatId: Long, liveStudioId: Long, msgIds: String): Observable<Any> {
        return Observable.create { emitter ->
            val request = LiveRequest<LiveResult<Any>>(
                "https://mp-live.example/v1/chat/deleteMsg",
                object : ResultType<LiveResult<Any>>() {})
            // The operator id is added only when it is not the empty string; otherwise the request
            // carries only chatId, liveStudioId and msgIds.
            if (beOperatorId != "") {
                request.addParam("beOperatorId", beOperatorId)
            }
            request.addParam("chatId", chatId)
            request.addParam("liveStudioId", liveStudioId)
            // msgIds is passed through as a single string, so any joining of several ids is up to
            // the caller.
            request.addParam("msgIds", msgIds)
            request.execute()
                .subscribeWith(object : LiveSubscriber<Any>(DefaultToastView(context)) {
                    override fun onSuccess(value: Any?) {
                        value?.let {
                            emitter.onNext(it)
                        } ?: emitter.onNext(Any())
                    }

                    override fun onFinish() {
                        super.onFinish()
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Uses a different host from the other methods and identifies the target by houseId and
     * defendantId; reason is sent unchanged as an integer.
     */
    override fun reportMsg(houseId: Long, defendantId: Long, reason: Int): Observable<Any> {
        return Observable.create { emitter ->
            val request = LiveRequest<LiveResult<Any>>(
                "https://vkus.example/v1/house/report/send",
                object : ResultType<LiveResult<Any>>() {})
            request.addParam("houseId", houseId)
            request.addParam("defendantId", defendantId)
            request.addParam("reason", reason)
            request.execute()
                .subscribeWith(object : LiveSubscriber<Any>(DefaultToastView(context)) {
                    override fun onSuccess(value: Any?) {
                        value?.let {
                            emitter.onNext(it)
                        } ?: emitter.onNext(Any())
                    }

                    override fun onFinish() {
                        super.onFinish()
                        emitter.onComplete()
                    }
                })
        }
    }
}
