/*
 * Gson-mapped mcu session with expiry, room and user ids, user URL and two tokens, all publicly
 * settable and each zero or empty when absent.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class RtcLiveData: BaseLiveData() {

    @SerializedName("mcuExpireTime")
    var mcuExpireTime: Long = 0

    @SerializedName("mcuRoomId")
    var mcuRoomId: String = ""

    @SerializedName("mcuUserId")
    var mcuUserId: String = ""

    @SerializedName("mcuUserUrl")
    var mcuUserUrl: String = ""

    @SerializedName("mcuUserToken")
    var mcuUserToken: String = ""

    @SerializedName("mcuServerToken")
    var mcuServerToken: String = ""
}
