/*
 * Gson model for an anchor's application state with one partner, holding partner details, a
 * waiting slogan, a reject reason and certificate flags. anchorStatus takes one of the companion
 * codes. isLimited and remainTimes carry no SerializedName and are var, so they can be changed
 * after parsing.
 */
package com.velreren.live.push.ui.certificate.data

import com.google.gson.annotations.SerializedName

data class PartnerStatus(
        @SerializedName("anchorId") val anchorId: Long = 0,
        @SerializedName("partnerId") val partnerId: Long = 0,
        @SerializedName("partnerName") val partnerName: String = "",
        @SerializedName("partnerDesc") val partnerDesc: String = "",
        @SerializedName("waitingSlogan") val waitingSlogan: String = "",
        @SerializedName("rejectReason") val rejectReason: String = "",
        @SerializedName("anchorStatus") val anchorStatus: Int = STATUS_NOT_APPLIED,
        @SerializedName("autoCertificate") val autoCertificate: Int = 0,
        @SerializedName("manualCertificate") val manualCertificate: Int = 0,
        @SerializedName("partnerLogo") val partnerLogo: String = "",
        var isLimited: Boolean = false,
        var remainTimes: Int = 0
) {
    /**
     * Values for anchorStatus; STATUS_NOT_APPLIED (0) is also its default when the key is missing.
     */
    companion object {
        const val STATUS_NOT_APPLIED = 0 // 未申请
        const val STATUS_UNDER_PROCESS = 1 // 审核中
        const val STATUS_AUTH_FAILED = 2 // 审核被驳回
        const val STATUS_AUTHENTIC = 3 // 认证
        const val STATUS_FORBIDDEN = 4 // 禁止
    }
}
