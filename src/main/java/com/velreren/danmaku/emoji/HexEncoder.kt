/*
 * Formats Int values as digit strings in power-of-two radixes, and is used here for hex.
 * toRadixString sizes a buffer from the count of leading zero bits, then writeDigits fills it from
 * the right end.
 */
package com.velreren.danmaku.emoji

internal object HexEncoder {
    private val digits = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
        'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
        'w', 'x', 'y', 'z'
    )

    private fun toRadixString(value: Int, shift: Int): String {
        // For example, 0x1F600 has 15 leading zeros, so (32 - 15 + 3) / 4 gives 5 digits, "1f600";
        // zero still gets one digit, and a negative value gets 8.
        val size = Math.max((32 - countLeadingZeros(value) + (shift - 1)) / shift, 1)
        val buf = CharArray(size)
        writeDigits(value, shift, buf, 0, size)
        return buf.concatToString()
    }

    /**
     * Writes the lowest digit first, moving left, and stops when value is zero or len chars are
     * filled; it returns the first written position relative to off.
     */
    fun writeDigits(num: Int, shift: Int, buf: CharArray, off: Int, len: Int): Int {
        var value = num
        var charPos = len
        val radix = 1 shl shift
        val mask = radix - 1

        do {
            --charPos
            buf[off + charPos] = digits[value and mask]
            value = value ushr shift
        } while (value != 0 && charPos > 0)

        return charPos
    }

    // Binary search for the number of leading zero bits of a 32-bit value
    fun countLeadingZeros(value: Int): Int {
        if (value == 0) {
            return 32
        }
        var i = value
        var n: Int
        if (i ushr 16 == 0) {
            i = i shl 16
            n = 17
        } else {
            n = 1
        }
        if (i ushr 24 == 0) {
            n += 8
            i = i shl 8
        }
        if (i ushr 28 == 0) {
            n += 4
            i = i shl 4
        }
        if (i ushr 30 == 0) {
            n += 2
            i = i shl 2
        }
        // For example, value 1 goes to n = 17, 25, 29, 31; the top bit of i is then 0, so the
        // result is 31.
        return n - (i ushr 31)
    }

    fun toHexString(value: Int): String {
        return toRadixString(value, 4)
    }
}
