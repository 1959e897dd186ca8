/*
 * Serializable base holding the three broadcast ids, read from JSON keys of the same name,
 * inherited by CreateLiveData.
 */
package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

open class BaseLiveData : Serializable {
    @SerializedName("chatId")
    var chatId: Long = 0

    @SerializedName("liveStudioId")
    var liveStudioId: Long = 0

    @SerializedName("liveTrackId")
    var liveTrackId: Long = 0
}
