/*
 * Screen-record settings per quality tier, filled by Gson from the named JSON keys; ultraPlus is
 * read from ultraHighPlus.
 */
package com.velreren.live.push.ui.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ScreenRecordConfig {

    @SerializedName("ultraHigh")
    lateinit var ultraHigh: RecordConfig

    @SerializedName("ultraHighPlus")
    lateinit var ultraPlus: RecordConfig

    @SerializedName("high")
    lateinit var high: RecordConfig

    @SerializedName("standard")
    lateinit var standard: RecordConfig

    @SerializedName("blueRay")
    lateinit var blueRay: RecordConfig

    /**
     * Lists only ultraHigh, high and standard, and throws if any of those three was absent from
     * the JSON.
     */
    override fun toString(): String {
        return "ScreenRecordConfig{" +
                "ultraHigh=" + ultraHigh +
                ", high=" + high +
                ", standard=" + standard +
                '}'
    }
}
