/*
 * Gson model for one partner entry: id, name, description, anchor status and logo, with JSON key
 * partnerLogo mapped to partnerIconUrl.
 */
package com.velreren.live.push.ui.certificate.data

import com.google.gson.annotations.SerializedName

data class PartnerListData(
        @SerializedName("anchorStatus") val anchorStatus: Int = 0,
        @SerializedName("partnerDesc") val partnerDesc: String = "",
        @SerializedName("partnerId") val partnerId: Long = 0,
        @SerializedName("partnerName") val partnerName: String = "",
        @SerializedName("partnerLogo") val partnerIconUrl: String = ""
)
