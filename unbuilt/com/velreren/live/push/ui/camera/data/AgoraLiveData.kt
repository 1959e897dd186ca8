package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import v1.JsonName

/**
 * agora返回数据
 */
data class AgoraLiveData(
        @JsonName("channel")
        var channel: String,
        @JsonName("agoraUid")
        var agoraUid: Int,
        @JsonName("pubToken")
        var pubToken: String
) : Serializable
