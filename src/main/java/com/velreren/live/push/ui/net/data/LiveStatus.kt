/*
 * Gson-filled live state whose fields cannot be set from outside the class; liveStatus is read
 * only through getStatus().
 */
package com.velreren.live.push.ui.net.data

import com.google.gson.annotations.SerializedName

class LiveStatus {

    @SerializedName("liveStatus")
    private var liveStatus = 0

    @SerializedName("liveTrackId")
    var liveTrackId: Long = 0
        private set

    @SerializedName("liveMode")
    var liveMode: Int = 0
        private set

    fun getStatus(): Int = liveStatus

    /**
     * Named values to compare with getStatus(); other codes, such as 1, have no constant here.
     */
    companion object {
        const val STATUS_NOT_LIVE = 0
        const val STATUS_LIVING = 2

    }
}
