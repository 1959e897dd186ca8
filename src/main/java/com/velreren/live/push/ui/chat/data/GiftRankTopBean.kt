/*
 * An immutable ranking entry parsed by Gson. Its fields are declared non-null, but Gson can still
 * leave them null when the JSON omits them.
 */
package com.velreren.live.push.ui.chat.data

import com.google.gson.annotations.SerializedName

data class GiftRankTopBean(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("userName")
    val userName: String,
    @SerializedName("nickName")
    val nickName: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("range")
    val range: Int,
)
