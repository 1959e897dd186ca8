/*
 * Gson model carrying a single mcId, which stays 0 when the JSON omits it.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class LinkMicResult {
    @SerializedName("mcId")
    var mcId: Int = 0
        private set
}
