/*
 * Holds broadcast settings that Gson fills by reflection from the JSON keys named in
 * @SerializedName; @Keep preserves them through shrinking.
 */
package com.velreren.live.push.ui.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class BroadcastConfig {

    @SerializedName("cameraStar")
    lateinit var cameraStar: RecordConfig

    @SerializedName("cameraRegular")
    lateinit var cameraRegular: RecordConfig

    @SerializedName("screenRecord")
    lateinit var screenRecord: ScreenRecordConfig

    @SerializedName("gop")
    val goP: String? = null

    /**
     * Reads all three lateinit fields, so it throws if the JSON lacked any of them; goP is left
     * out.
     */
    override fun toString(): String {
        return "BroadcastConfig{" +
                "cameraRegular=" + cameraRegular +
                ", cameraStar=" + cameraStar +
                ", screenRecord=" + screenRecord +
                '}'
    }
}
