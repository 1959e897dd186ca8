/*
 * Holds the reply Gson parses when an RTMP live is created: push URL, ban details, and mcu room,
 * user and token fields, each keeping its default when the JSON omits it.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class CreateRtmpLiveData : BaseLiveData() {

    /**
     * Private setters leave these fields readable by callers but filled only here or by Gson's
     * reflection.
     */
    @SerializedName("mcuExpireTime")
    var mcuExpireTime: Long = 0
        private set

    @SerializedName("rtmpPushUrl")
    var rtmpPushUrl: String = ""
        private set

    /**
     * Gson can write null here despite the non-null type, and the getter turns that back into an
     * empty string.
     */
    @SerializedName("banContact")
    var banContact: String = ""
        get() = field ?: ""

    @SerializedName("banDesc")
    var banDescription: String = ""

    @SerializedName("mcuRoomId")
    var mcuRoomId: String = ""
        private set

    @SerializedName("mcuUserId")
    var mcuUserId: String = ""
        private set

    @SerializedName("mcuUserUrl")
    var mcuUserUrl: String = ""
        private set

    @SerializedName("mcuUserToken")
    var mcuUserToken: String = ""
        private set

    @SerializedName("mcuServerToken")
    var mcuServerToken: String = ""
        private set

}
