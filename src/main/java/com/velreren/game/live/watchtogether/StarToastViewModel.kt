/*
 * Drives a timed text toast around a channel's start time. checkStarTime compares the start with
 * server time, schedules a "直播即将开始" toast and listens for chat message type 1004. The first
 * message of that type posts "直播已开始" and ends the listening. Each toast is a coroutine on a
 * private main-thread scope that sets toastText, waits, and then sets it to null; posting a new
 * toast cancels the previous one.
 */
package com.velreren.game.live.watchtogether

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import chatroom.ChatRoomManager
import chatroom.SingleMessageListener
import com.velreren.live.push.ui.net.http.RequestManager
import com.velreren.zt.live.room.chat.MsgInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StarToastViewModel : ViewModel() {

    private var toastJob: Job? = null
    private val _toastText = MutableLiveData<String>()
    val toastText: LiveData<String> = _toastText

    /**
     * Cancelling the previous job drops its pending set or clear, so only the latest request still
     * changes toastText.
     */
    private fun postToastMessage(text: String, delayTime: Long, displayDuration: Long) {
        toastJob?.cancel()
        toastJob = viewModelScope.launch {
            if (delayTime > 0) {
                delay(delayTime)
            }
            _toastText.value = text
            if (displayDuration > 0) {
                delay(displayDuration)
            }
            _toastText.value = null // 清空
        }
    }

    private val msgListener by lazy {
        object : SingleMessageListener {
            override fun onSingleMessage(msgInfo: MsgInfo?) {
                if (msgInfo == null) return
                unRegisterMsgListener()// 直播开始了，不需要再监听使星时间
                postToastMessage("直播已开始", 0, 5000)
            }

        }
    }

    private fun registerMsgListener(){
        // Removing first avoids a duplicate registration when checkStarTime runs again.
        unRegisterMsgListener()
        ChatRoomManager.getInstance().addSingleListener(1004, msgListener)
    }

    fun unRegisterMsgListener(){
        ChatRoomManager.getInstance().removeSingleListener(1004, msgListener)
    }

    // 检测下开播时间
    fun checkStarTime(channelStartTime: Long) {
        // channelStartTime is in milliseconds and server time is in seconds. Example: a start
        // 60,000 ms ahead waits 50,000 ms and then shows the toast for 15,000 ms, while a start
        // 8,000 ms ahead shows it at once.
        val timeStamp = channelStartTime - RequestManager.getServerTimeSeconds() * 1000
        if (timeStamp > 0) {
            registerMsgListener()// 未开播监听，
            if(timeStamp > 10 * 1000){
                postToastMessage("直播即将开始", timeStamp - 10 * 1000, 15 * 1000)
            }else{
                postToastMessage("直播即将开始", 0, 15 * 1000)
            }
        } else {
            unRegisterMsgListener()// 直播开始了，不需要再监听
        }
    }

    override fun onCleared() {
        super.onCleared()
        unRegisterMsgListener()
        // The private scope is not tied to ViewModel clearing by itself, so it is cancelled here
        // explicitly.
        viewModelScope.cancel()
    }

    private val viewModelScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
}
