package com.velreren.live.push.ui.net.data

import v1.c_2

/**
 * Each field is bound to the JSON key named in its c_2 annotation, so renaming a property leaves
 * the wire name unchanged.
 */
data class AgoraTokenDetail(
    @c_2("agoraUserId")
    val agoraUserId:Int,
    @c_2("channelName")
    val channelName:String,
    @c_2("role")
    val role:Int,
    @c_2("token")
    val token:String,
    @c_2("expireTime")
    val expireTime:Long
)
