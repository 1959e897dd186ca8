package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * agora返回数据
 */
data class AgoraLiveData(
        @SerializedName("channel")
        var channel: String,
        @SerializedName("agoraUid")
        var agoraUid: Int,
        @SerializedName("pubToken")
        var pubToken: String
) : Serializable
