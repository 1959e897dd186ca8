/*
 * Gson-mapped reply carrying only an RTMP push URL, empty when absent.
 */
package com.velreren.live.push.ui.net.data

import com.google.gson.annotations.SerializedName

class ReapplyRtmpData {

    @SerializedName("rtmpPushUrl")
    val rtmpPushUrl: String = ""

}
