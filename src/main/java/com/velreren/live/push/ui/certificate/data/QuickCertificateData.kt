/*
 * Gson model carrying only an integer pageType, defaulting to 0.
 */
package com.velreren.live.push.ui.certificate.data

import com.google.gson.annotations.SerializedName

data class QuickCertificateData(@SerializedName("pageType") val pageType: Int = 0)
