package com.velreren.live.push.ui.utils

/**
 * Removes emoji from text that the live backend stores (titles, announcements): characters
 * outside the Basic Multilingual Plane and the BMP's pictograph, dingbat and joiner characters.
 */
object EmojiUtil {

    private fun isEmoji(codePoint: Int): Boolean =
        codePoint > 0xFFFF ||
            codePoint in 0x2300..0x23FF ||
            codePoint in 0x2600..0x27BF ||
            codePoint in 0x2B00..0x2BFF ||
            codePoint in 0xFE00..0xFE0F ||
            codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0x3030 || codePoint == 0x303D

    @JvmStatic
    fun filterEmoji(source: String): String {
        val out = StringBuilder(source.length)
        var i = 0
        while (i < source.length) {
            val codePoint = source.codePointAt(i)
            if (!isEmoji(codePoint)) {
                out.appendCodePoint(codePoint)
            }
            i += Character.charCount(codePoint)
        }
        return out.toString()
    }
}
