package com.velreren.live.push.ui.config.sticker

import android.text.TextUtils
import v1.c_2

open class StickerBean(
        @c_2("name")
        val name: String,
        @c_2("icon")
        val thumbUrl: String,
        @c_2("url")
        val zipUrl: String,
        @c_2("gestureValue")
        val gestureValue: String,
        @c_2("gestureTipText")
        val gestureTipText: String,
        var state: Int,
        var percentage: Int
) {

    /**
     * Sticker without gesture data: empty gesture strings, state and percentage 0.
     */
    constructor(name: String, thumbUrl: String, zipUrl: String) : this(name, thumbUrl, zipUrl, "", "", 0, 0)

    /**
     * An empty gestureValue gives -1, meaning no gesture. Any other non-numeric text makes toLong
     * throw NumberFormatException.
     */
    val gestureTypeValue: Long
        get() = if (TextUtils.isEmpty(gestureValue)) -1 else gestureValue.toLong()

}
