/*
 * Start-live response whose chat id arrives as text and is parsed on read.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class StartLiveData {
    @SerializedName("chatId")
    private var mChatId: String? = null

    @SerializedName("rtmpPushUrl")
    private var mRtmpPushUrl: String? = null

    @SerializedName("liveTrackId")
    private var mLiveTrackId: Long = 0

    /**
     * Parses the stored text, e.g. "123" gives 123; null or non-numeric text throws inside the try
     * and yields 0.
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
