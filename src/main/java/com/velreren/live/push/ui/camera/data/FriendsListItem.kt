/*
 * A friend entry that adds the anchor's status code and its description to the inherited link-mic
 * user fields.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class FriendsListItem : LinkMicUserData() {
    @SerializedName("anchorStatus")
    var anchorStatus: Int = 0
        private set

    @SerializedName("anchorStatusDesc")
    val anchorStatusDesc = ""
}
