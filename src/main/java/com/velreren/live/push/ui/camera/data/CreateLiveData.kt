/*
 * Response to creating a broadcast: on top of the inherited ids it carries the agora channel data,
 * push URL, stream result, ban details and mcu room credentials, all filled by Gson through the
 * JSON keys.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class CreateLiveData : BaseLiveData() {

    @SerializedName("agora")
    private lateinit var _agoraLiveData: AgoraLiveData
    val agoraLiveData: AgoraLiveData
        get() = _agoraLiveData

    @SerializedName("mcuExpireTime")
    var mcuExpireTime: Long = 0
        private set

    @SerializedName("streamResult")
    var streamResult: StreamResult? = null
        private set

    @SerializedName("rtmpPushUrl")
    var rtmpPushUrl: String = ""
        private set


    // The deserializer may leave this null despite the declared type
    @SerializedName("banContact")
    var banContact: String = ""
        get() = field ?: ""

    /**
     * Filled from the JSON key banDesc.
     */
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
