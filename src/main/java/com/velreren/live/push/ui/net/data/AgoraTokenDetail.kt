/*
 * Gson-mapped token record holding the user id, channel name, role, token text and expiry time as
 * read-only fields.
 */
package com.velreren.live.push.ui.net.data

import com.google.gson.annotations.SerializedName

data class AgoraTokenDetail(
    @SerializedName("agoraUserId")
    val agoraUserId:Int,
    @SerializedName("channelName")
    val channelName:String,
    @SerializedName("role")
    val role:Int,
    @SerializedName("token")
    val token:String,
    @SerializedName("expireTime")
    val expireTime:Long
)
