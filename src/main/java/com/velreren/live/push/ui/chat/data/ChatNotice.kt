package com.velreren.live.push.ui.chat.data

import com.google.gson.annotations.SerializedName

/** The body of a notice that the platform sends the anchor through the chat (warning, stop, ban). */
class ChatNotice {
    @SerializedName("message")
    var message: String? = null
}
