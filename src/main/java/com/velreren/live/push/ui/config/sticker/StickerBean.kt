/*
 * Describes one sticker, with name, icon and zip URLs and gesture fields mapped from JSON, plus
 * mutable state and percentage values.
 */
package com.velreren.live.push.ui.config.sticker

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

open class StickerBean(
        @SerializedName("name")
        val name: String,
        @SerializedName("icon")
        val thumbUrl: String,
        @SerializedName("url")
        val zipUrl: String,
        @SerializedName("gestureValue")
        val gestureValue: String,
        @SerializedName("gestureTipText")
        val gestureTipText: String,
        var state: Int,
        var percentage: Int
) {

    /**
     * Builds a sticker with no gesture: empty gesture strings and zero state and percentage, so
     * gestureTypeValue returns -1.
     */
    constructor(name: String, thumbUrl: String, zipUrl: String) : this(name, thumbUrl, zipUrl, "", "", 0, 0)

    /**
     * An empty gesture value gives -1; otherwise it is parsed as a Long, so "12" gives 12 and a
     * non-numeric string throws NumberFormatException.
     */
    val gestureTypeValue: Long
        get() = if (TextUtils.isEmpty(gestureValue)) -1 else gestureValue.toLong()

}
