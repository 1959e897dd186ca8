package com.velreren.qyui.style.font

/**
 * The font size level that css font sizes are read at; LEVEL_0 is the standard size.
 */
class CssFontSizeLevelManager private constructor() {

    enum class FontSizeLevel {
        LEVEL_0
    }

    fun getFontSizeLevel(): FontSizeLevel = FontSizeLevel.LEVEL_0

    companion object {
        @JvmStatic
        val instance = CssFontSizeLevelManager()
    }
}
