/*
 * Models a chat message payload that Gson converts to and from JSON. Ex carries the message id,
 * the studio id, an Operator user and a Target user.
 */
package com.velreren.live.push.ui.chat.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson leaves keys
 * missing from the JSON at these defaults instead of null.
 */
data class SendChatMsg(
    @SerializedName("ex")
    val ex: Ex = Ex(),
    @SerializedName("isSendFake")
    val isSendFake: Int = 0
) {
    data class Ex(
        @SerializedName("operator")
        val operator: Operator = Operator(),
        @SerializedName("msgId")
        val msgId: String = "",
        @SerializedName("studioId")
        val studioId: Long = 0,
        @SerializedName("target")
        val target: Target = Target()
    ) {
        /**
         * userRole defaults to an empty list, so an omitted key yields no roles rather than null.
         */
        data class Operator(
            @SerializedName("icon")
            val icon: String = "",
            @SerializedName("nickname")
            val nickname: String = "",
            @SerializedName("uid")
            val uid: Long = 0,
            @SerializedName("userRole")
            val userRole: List<Int> = listOf()
        )

        data class Target(
            @SerializedName("icon")
            val icon: String = "",
            @SerializedName("nickname")
            val nickname: String = "",
            @SerializedName("uid")
            val uid: Long = 0
        )
    }
}
