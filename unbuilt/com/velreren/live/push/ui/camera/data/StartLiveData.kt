package com.velreren.live.push.ui.camera.data

import v1.JsonName

class StartLiveData {
    @JsonName("chatId")
    private var mChatId: String? = null

    @JsonName("rtmpPushUrl")
    private var mRtmpPushUrl: String? = null

    @JsonName("liveTrackId")
    private var mLiveTrackId: Long = 0

    /**
     * Returns 0 when the chat id is null or not a valid number, instead of throwing.
     */
    fun getChatRoomId(): Long {
        return try {
            java.lang.Long.parseLong(mChatId)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getRtmpPushUrl(): String? {
        return mRtmpPushUrl
    }

    fun getLiveTrackId(): Long {
        return mLiveTrackId
    }
}
