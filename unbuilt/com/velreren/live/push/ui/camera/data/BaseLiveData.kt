package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import v1.JsonName

/**
 * Shared ids for live responses; each defaults to 0 when absent from the JSON.
 */
open class BaseLiveData : Serializable {
    @JsonName("chatId")
    var chatId: Long = 0

    @JsonName("liveStudioId")
    var liveStudioId: Long = 0

    @JsonName("liveTrackId")
    var liveTrackId: Long = 0
}
