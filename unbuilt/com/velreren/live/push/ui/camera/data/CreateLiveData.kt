package com.velreren.live.push.ui.camera.data

import v1.JsonName

/**
 * The agora field is lateinit, so reading agoraLiveData before deserialization fills it throws.
 */
class CreateLiveData : BaseLiveData() {

    @JsonName("agora")
    private lateinit var _agoraLiveData: AgoraLiveData
    val agoraLiveData: AgoraLiveData
        get() = _agoraLiveData

    @JsonName("mcuExpireTime")
    var mcuExpireTime: Long = 0
        /**
         * Setters are private so these values only come from deserialization.
         */
        private set

    @JsonName("streamResult")
    var streamResult: StreamResult? = null
        private set

    @JsonName("rtmpPushUrl")
    var rtmpPushUrl: String = ""
        private set


    // The deserializer may leave this null despite the declared type
    @JsonName("banContact")
    var banContact: String = ""
        get() = field ?: ""

    @JsonName("banDesc")
    var banDescription: String = ""

    @JsonName("mcuRoomId")
    var mcuRoomId: String = ""
        private set

    @JsonName("mcuUserId")
    var mcuUserId: String = ""
        private set

    @JsonName("mcuUserUrl")
    var mcuUserUrl: String = ""
        private set

    @JsonName("mcuUserToken")
    var mcuUserToken: String = ""
        private set

    @JsonName("mcuServerToken")
    var mcuServerToken: String = ""
        private set

}
