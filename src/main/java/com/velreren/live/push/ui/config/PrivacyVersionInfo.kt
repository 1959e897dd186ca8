package com.velreren.live.push.ui.config

import com.google.gson.annotations.SerializedName

/** Reply of tool/agreementVersion: when the privacy agreement last changed. */
class PrivacyVersionInfo {
    @SerializedName("lastUpdateTime")
    var lastUpdateTime: Long = 0
}
