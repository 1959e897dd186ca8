/*
 * Gson-mapped anchor profile that carries a mutable list of PartnerInfo entries, each with studio,
 * chat, ban and Agora app details.
 */
package com.velreren.live.push.ui.net.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
 * which keeps these defaults for keys absent from the JSON.
 */
data class ZTAnchorInfo(
    @SerializedName("anchorId")
    val anchorId: Long = 0L,
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("nickName")
    val nickName: String = "",
    @SerializedName("partnerInfo")
    val partnerInfo: MutableList<PartnerInfo> = mutableListOf(),
    @SerializedName("realName")
    val realName: String = "",
    @SerializedName("followerNum")
    val followerNum: Long = 0L,
    @SerializedName("infoCollectChecklist")
    val infoCollectChecklist:String? = null
) {

    /**
     * anchorStatus, partnerId and partnerName are var, so they can be changed after parsing, and
     * partnerId defaults to -1 rather than 0.
     */
    data class PartnerInfo(
        @SerializedName("anchorStatus")
        var anchorStatus: Int = 0,

        @SerializedName("partnerId")
        var partnerId: Long = -1,

        @SerializedName("partnerName")
        var partnerName: String = "",

        @SerializedName("liveStudioId")
        val liveStudioId: Long = 0L,

        @SerializedName("chatId")
        val chatId: Long = 0L,

        @SerializedName("coverImageSwitcher")
        val coverImageSwitcher: Int = 0,

        @SerializedName("banContact")
        val banContact: String = "",

        @SerializedName("banDesc")
        val banDesc: String = "",

        @SerializedName("agoraAppId")
        val agoraAppId: String = ""

    )
}
