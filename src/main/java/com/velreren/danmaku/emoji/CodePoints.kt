/*
 * Reads UTF-16 text one code point at a time. codePointAt joins a valid high and low surrogate
 * pair into one supplementary code point through toCodePoint, and lengthOf gives how many chars a
 * code point takes, so a caller can step its index forward.
 */
package com.velreren.danmaku.emoji

object CodePoints {
    fun lengthOf(codePoint: Int): Int {
        return if (codePoint >= 0x10000) {
            2
        } else {
            1
        }
    }

    fun codePointAt(seq: CharSequence, i: Int): Int {
        val c = seq[i]
        // A high surrogate at the end of the text, or one not followed by a low surrogate, is
        // returned as its own char code.
        return if (isHighSurrogate(c) && i + 1 < seq.length) {
            val low = seq[i + 1]
            if (isLowSurrogate(low)) {
                return toCodePoint(c, low)
            } else {
                c.code
            }
        } else {
            c.code
        }
    }

    fun isHighSurrogate(c: Char): Boolean = c.code in 0xD800..0xDBFF

    fun isLowSurrogate(c: Char): Boolean = c.code in 0xDC00..0xDFFF

    fun toCodePoint(high: Char, low: Char): Int {
        // For example, high 0xD83D and low 0xDE00 give 0x3D shl 10 plus 0x200 plus 0x10000, which
        // is 0x1F600.
        return ((high.code shl 10) + low.code) + (0x010000 - (0xD800 shl 10) - 0xDC00)
    }
}
