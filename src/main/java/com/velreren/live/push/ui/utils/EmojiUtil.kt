package com.velreren.live.push.ui.utils

/** Keeps emoji out of titles and announcements, which the live backend does not store. */
object EmojiUtil {

    /** The text without its emoji characters (pictographs, symbols, flags, joiners, variation selectors). */
    @JvmStatic
    fun filterEmoji(source: String): String {
        val out = StringBuilder(source.length)
        var i = 0
        while (i < source.length) {
            val cp = source.codePointAt(i)
            if (!isEmoji(cp)) out.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        return out.toString()
    }

    private fun isEmoji(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF ||
            cp in 0xFE00..0xFE0F || cp == 0x200D || cp == 0x20E3 || cp in 0xE0020..0xE007F
}
