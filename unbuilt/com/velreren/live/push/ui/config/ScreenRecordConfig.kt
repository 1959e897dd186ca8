package com.velreren.live.push.ui.config

import keep.KeepAnnotation

import json.SerializedKey

@KeepAnnotation
class ScreenRecordConfig {

    @SerializedKey("ultraHigh")
    lateinit var ultraHigh: RecordConfig

    /**
     * The JSON key is "ultraHighPlus" while the property is named ultraPlus; renaming the key
     * breaks parsing.
     */
    @SerializedKey("ultraHighPlus")
    lateinit var ultraPlus: RecordConfig

    @SerializedKey("high")
    lateinit var high: RecordConfig

    @SerializedKey("standard")
    lateinit var standard: RecordConfig

    @SerializedKey("blueRay")
    lateinit var blueRay: RecordConfig

    /**
     * Prints only three of the five configs, and throws if any of those three was never set.
     */
    override fun toString(): String {
        return "ScreenRecordConfig{" +
                "ultraHigh=" + ultraHigh +
                ", high=" + high +
                ", standard=" + standard +
                '}'
    }
}
