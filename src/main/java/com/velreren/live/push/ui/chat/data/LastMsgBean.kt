package com.velreren.live.push.ui.chat.data

import com.google.gson.annotations.SerializedName
import com.velreren.zt.live.room.chat.ExtraInfo

/** One message of chat/latestMsg, the history shown when the anchor opens the chat list. */
class LastMsgBean {
    @SerializedName("msgType")
    var msgType: Int = 0

    @SerializedName("content")
    var content: String? = null

    @SerializedName("nickName")
    var nickName: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("userId")
    var userId: Long = 0

    @SerializedName("msgExt")
    var msgExt: ExtraInfo? = null
}
