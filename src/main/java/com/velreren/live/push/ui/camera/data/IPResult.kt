/*
 * Holds one optional string read from the JSON key t, settable only by the deserializer.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class IPResult {
    @SerializedName("t")
    var ipInfo: String? = null
        private set
}
