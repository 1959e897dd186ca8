package com.velreren.live.push.ui.utils

/** Reads counts that the server sends as text. */
object NumberParser {

    /** The number in text, or defaultValue when text is null or no whole number. */
    @JvmStatic
    fun parse(text: String?, defaultValue: Int): Int = text?.trim()?.toIntOrNull() ?: defaultValue
}
