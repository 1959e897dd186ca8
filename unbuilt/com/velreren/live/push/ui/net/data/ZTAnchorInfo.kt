package com.velreren.live.push.ui.net.data

import v1.c_2

/**
 * Every field has a default, so absent JSON keys yield zeros, empty strings and an empty mutable
 * list; only infoCollectChecklist can be null.
 */
data class ZTAnchorInfo(
    @c_2("anchorId")
    val anchorId: Long = 0L,
    @c_2("icon")
    val icon: String = "",
    @c_2("nickName")
    val nickName: String = "",
    @c_2("partnerInfo")
    val partnerInfo: MutableList<PartnerInfo> = mutableListOf(),
    @c_2("realName")
    val realName: String = "",
    @c_2("followerNum")
    val followerNum: Long = 0L,
    @c_2("infoCollectChecklist")
    val infoCollectChecklist:String? = null
) {

    /**
     * partnerId defaults to -1 rather than 0, so a missing key can be told apart from a real id.
     */
    data class PartnerInfo(
        @c_2("anchorStatus")
        var anchorStatus: Int = 0,

        @c_2("partnerId")
        var partnerId: Long = -1,

        @c_2("partnerName")
        var partnerName: String = "",

        @c_2("liveStudioId")
        val liveStudioId: Long = 0L,

        @c_2("chatId")
        val chatId: Long = 0L,

        @c_2("coverImageSwitcher")
        val coverImageSwitcher: Int = 0,

        @c_2("banContact")
        val banContact: String = "",

        @c_2("banDesc")
        val banDesc: String = "",

        @c_2("agoraAppId")
        val agoraAppId: String = ""

    )
}
