package com.velreren.live.push.ui.config

import keep.KeepAnnotation

import json.SerializedKey

/**
 * Each lateinit field must be set by deserialization before use; reading one that the JSON lacked
 * throws UninitializedPropertyAccessException.
 */
@KeepAnnotation
class BroadcastConfig {

    @SerializedKey("cameraStar")
    lateinit var cameraStar: RecordConfig

    @SerializedKey("cameraRegular")
    lateinit var cameraRegular: RecordConfig

    @SerializedKey("screenRecord")
    lateinit var screenRecord: ScreenRecordConfig

    @SerializedKey("gop")
    val goP: String? = null

    override fun toString(): String {
        // This also throws if any of the three configs was never set.
        return "BroadcastConfig{" +
                "cameraRegular=" + cameraRegular +
                ", cameraStar=" + cameraStar +
                ", screenRecord=" + screenRecord +
                '}'
    }
}
