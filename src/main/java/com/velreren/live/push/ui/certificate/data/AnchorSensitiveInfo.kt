/*
 * Gson model for an anchor's identity number, phone number and real name, keyed by anchor id.
 */
package com.velreren.live.push.ui.certificate.data

import com.google.gson.annotations.SerializedName

data class AnchorSensitiveInfo(
    @SerializedName("anchorId") val anchorId: Long = 0,
    @SerializedName("identityNo") val identityNo: String = "",
    @SerializedName("phoneNo") val phoneNo: String = "",
    @SerializedName("realName") val realName: String = ""
)
