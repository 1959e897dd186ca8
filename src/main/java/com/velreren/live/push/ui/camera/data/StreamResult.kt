/*
 * Holds the push address and the two RTC port numbers that Gson reads from a stream response, and
 * implements Serializable.
 */
package com.velreren.live.push.ui.camera.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class StreamResult(
    @SerializedName("push_url")
    val push_url: String,

    @SerializedName("rtc_https_port")
    val rtc_https_port: Long,

    @SerializedName("rtc_http_port")
    val rtc_http_port: Long
) : Serializable
