package com.velreren.live.push.ui.net.data

import v1.c_2

class LiveStatus {

    /**
     * Kept private with a plain getter; JSON binding writes it through the c_2 key.
     */
    @c_2("liveStatus")
    private var liveStatus = 0

    @c_2("liveTrackId")
    var liveTrackId: Long = 0
        private set

    @c_2("liveMode")
    var liveMode: Int = 0
        private set

    fun getStatus(): Int = liveStatus

    companion object {
        /**
         * Status code 2 means living; other values are not named here.
         */
        const val STATUS_NOT_LIVE = 0
        const val STATUS_LIVING = 2

    }
}
