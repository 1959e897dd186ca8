/*
 * Gson-mapped API key pair, both empty when the JSON omits them.
 */
package com.velreren.live.push.ui.certificate.data

import com.google.gson.annotations.SerializedName

data class SenseToken (
        @SerializedName("apiKey")
        val apiKey: String = "",
        @SerializedName("apiSecrete")
        val apiSecrete: String = ""
)
