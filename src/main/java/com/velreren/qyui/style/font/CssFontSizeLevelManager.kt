package com.velreren.qyui.style.font

/**
 * The font size level that css font sizes are read at; LEVEL_0 is the standard size.
 */
class CssFontSizeLevelManager private constructor() {

    enum class FontSizeLevel {
        LEVEL_0, LEVEL_1, LEVEL_2
    }

    @Volatile
    private var level = FontSizeLevel.LEVEL_0

    fun getFontSizeLevel(): FontSizeLevel = level

    fun setFontSizeLevel(level: FontSizeLevel) {
        this.level = level
    }

    companion object {
        @JvmStatic
        val instance = CssFontSizeLevelManager()
    }
}
