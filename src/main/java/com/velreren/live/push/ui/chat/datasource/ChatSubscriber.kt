package com.velreren.live.push.ui.chat.datasource

import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import io.reactivex.ObservableEmitter

/**
 * Hands the result of a room-management call (an Int) on to the emitter of the Observable that
 * the chat room waits on, and completes it when the call ends either way.
 */
class ChatSubscriber(view: IToastView?, private val emitter: ObservableEmitter<Int>) : LiveSubscriber<Int>(view) {

    override fun onSuccess(data: Int?) {
        if (data != null) emitter.onNext(data)
    }

    override fun onFinish() {
        emitter.onComplete()
    }
}
