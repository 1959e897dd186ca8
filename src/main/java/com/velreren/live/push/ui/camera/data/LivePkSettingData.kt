/*
 * Gson model for PK settings: an on/off switcher, the list of PK types and the list of duration
 * choices.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class LivePkSettingData {

    @SerializedName("switcher")
    var switcher = 1

    @SerializedName("typeList")
    var pkOpreateItemList = arrayListOf<PkOpreateItem>()

    @SerializedName("duration")
    var pkDurationItemList = arrayListOf<PkDurationItem>()

    /**
     * Only 1 counts as open. Because the default is 1, a missing switcher reads as open, while 0
     * or any other number reads as closed.
     */
    fun isLinkMicOpen() = switcher == 1

    class PkOpreateItem {
        @SerializedName("typeId")
        var typeId = 1
        @SerializedName("icon")
        var icon = ""
        @SerializedName("title")
        var title = ""
    }

    class PkDurationItem {
        /**
         * The defaults pair 300 with a five-minute label, so duration is in seconds.
         */
        @SerializedName("duration")
        var duration = 300
        @SerializedName("durationDesc")
        var durationDesc = "5分钟"
    }
}
