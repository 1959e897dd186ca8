/*
 * Open Gson base model for a link-mic anchor: id, room, nickname and icon, read from
 * anchor-prefixed JSON keys. roomId can be set only inside the class.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

open class LinkMicUserData {
    @SerializedName("anchorId")
    var anchorId: Long = 0
    @SerializedName("roomId")
    var roomId: Long = 0
        private set
    @SerializedName("anchorNickname")
    var nickName: String = ""
    @SerializedName("anchorIcon")
    var anchorIcon: String = ""
}
