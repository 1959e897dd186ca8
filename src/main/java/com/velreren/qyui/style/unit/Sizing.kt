/*
 * Parses CSS-like size strings into immutable Sizing values that carry a unit, the number as
 * written, and a resolved size. Results are cached by the input string, with a font suffix when
 * needed, so repeated strings return the same instance. fromCssValueWithFont chooses the unit by
 * checking suffixes in a fixed order: percent, then an auto prefix, then vh or vw, then em, and
 * finally exact. In the exact case a value with the SIZE_UNIT_DP suffix is scaled through
 * ScreenCompat, a value with the SIZE_UNIT_PX suffix is kept as it is, and a bare number is parsed
 * directly. Equality ignores the resolved size.
 */
package com.velreren.qyui.style.unit

import app.util.array.Logger
import app.util.array.ValueParser
import com.velreren.qyui.screen.ScreenCompat
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so instances come only from UNSUPPORT and from the companion's
 * parser.
 */
class Sizing private constructor(
        val unit: SizeUnit,
        val originalSize: Float,
        val size: Float
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val sizing = other as Sizing
        // Float.compare treats NaN as equal to NaN and treats 0f and -0f as different, and size is
        // not compared, so a font and a non-font parse of "12px" are equal.
        if (java.lang.Float.compare(sizing.originalSize, originalSize) != 0) return false
        return unit == sizing.unit
    }

    override fun hashCode(): Int {
        // 0f and -0f both hash to 0; since equals separates them, this still gives equal objects
        // equal hashes.
        var result = if (originalSize != 0f) java.lang.Float.floatToIntBits(originalSize) else 0
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String {
        return "Sizing{" +
                "size=" + size +
                ", originalSize=" + originalSize +
                ", unit=" + unit +
                '}'
    }

    /**
     * RELATIVE is chosen for both the vh and the vw suffix, so the value does not record which one
     * it was.
     */
    enum class SizeUnit {
        AUTO,
        EXACT,
        PERCENT,
        RELATIVE,
        EM
    }

    companion object {
        @JvmField
        val UNSUPPORT = Sizing(SizeUnit.EXACT, 0f, 0f)
        private const val TAG = "Sizing"
        /**
         * Keys are the raw string, or the string plus "_font"; this class adds entries and never
         * removes them.
         */
        private val CACHE: ConcurrentHashMap<String, Sizing> = ConcurrentHashMap()
        /**
         * These suffixes are mutable, and changing one affects later parses but not results that
         * are already cached.
         */
        @JvmField
        var SIZE_UNIT_AUTO = "auto"
        @JvmField
        var SIZE_UNIT_PERCENT = "%"
        @JvmField
        var SIZE_UNIT_VW = "vw"
        @JvmField
        var SIZE_UNIT_VH = "vh"
        @JvmField
        var SIZE_UNIT_EM = "em"
        /**
         * SIZE_UNIT_DP holds "px" and SIZE_UNIT_PX holds "pt"; the parser scales values with the
         * first suffix and keeps values with the second unchanged.
         */
        @JvmField
        var SIZE_UNIT_DP = "px"
        @JvmField
        var SIZE_UNIT_PX = "pt"

        /**
         * Both obtain overloads lock the companion object, the same lock that the parsers use.
         */
        @JvmStatic
        @Synchronized
        fun obtain(size: String): Sizing {
            return fromCssValue(size)
        }

        @JvmStatic
        @Synchronized
        fun obtain(size: String, isFont: Boolean): Sizing {
            return fromCssValueWithFont(size, isFont)
        }

        /**
         * For RELATIVE, EXACT and EM it drops the last two characters, so "50vh" becomes "50"; for
         * PERCENT it drops the "%", and AUTO is returned unchanged.
         */
        private fun stripUnit(size: String, unit: SizeUnit): String {
            var size = size
            if (unit == SizeUnit.RELATIVE || unit == SizeUnit.EXACT || unit == SizeUnit.EM) {
                size = size.substring(0, size.length - 2)
            } else if (unit == SizeUnit.PERCENT && size.endsWith(SIZE_UNIT_PERCENT)) {
                size = size.substring(0, size.length - 1)
            }
            return size
        }

        /**
         * Empty text gives 0f, and AUTO gives -2f without parsing; an unparsable number falls back
         * to 0f, and any exception is logged and also gives 0f.
         */
        private fun parseValue(size: String, unit: SizeUnit): Float {
            if (ValueParser.isEmptyText(size)) {
                return 0f
            }
            if(unit == SizeUnit.AUTO) return -2f
            return try {
                val content = stripUnit(size, unit)
                ValueParser.toFloatOr(content, 0f)
            } catch (e: Exception) {
                Logger.logException(TAG, e)
                0f
            }
        }

        /**
         * Drops a two-letter suffix, so "12px" gives 12f; unlike parseValue, it has no try/catch.
         */
        private fun parseSuffixedValue(size: String): Float {
            if (ValueParser.isEmptyText(size)) {
                return 0f
            }
            val content = size.substring(0, size.length - 2)
            return ValueParser.toFloatOr(content, 0f)
        }

        /**
         * 解析 CSS 中的尺寸值，结果按原始值缓存。
         */
        @Synchronized
        fun fromCssValue(cssValue: String): Sizing {
            return fromCssValueWithFont(cssValue, false)
        }

        @Synchronized
        fun fromCssValueWithFont(cssValue: String, isFont: Boolean): Sizing {
            // "12px" parsed for a font is keyed as "12px_font", which keeps font and non-font
            // results apart since their resolved sizes can differ.
            val cacheKey = if (isFont) "${cssValue}_font" else cssValue
            val sizing = CACHE[cacheKey]
            if (null != sizing) {
                return sizing
            }
            val sizeByPx: Float
            val unit: SizeUnit
            val originalSize: Float
            // The order matters because "auto" is matched as a prefix, so any string beginning
            // with "auto" that does not end in "%" becomes AUTO.
            if (cssValue.endsWith(SIZE_UNIT_PERCENT)) {
                unit = SizeUnit.PERCENT
                originalSize = parseValue(cssValue, unit)
                // "50%" gives an originalSize of 50 and a size of 0.5, which is a fraction and not
                // pixels.
                sizeByPx = originalSize / 100
            } else if (cssValue.startsWith(SIZE_UNIT_AUTO)) {
                unit = SizeUnit.AUTO
                originalSize = parseValue(cssValue, unit)
                sizeByPx = originalSize
            } else if (cssValue.endsWith(SIZE_UNIT_VH) || cssValue.endsWith(SIZE_UNIT_VW)) {
                unit = SizeUnit.RELATIVE
                originalSize = parseValue(cssValue, unit)
                // The number is kept as written, so "30vw" gives a size of 30 with no viewport
                // conversion here.
                sizeByPx = originalSize
            } else if (cssValue.endsWith(SIZE_UNIT_EM)) {
                unit = SizeUnit.EM
                originalSize = parseValue(cssValue, unit)
                sizeByPx = originalSize
            } else {
                unit = SizeUnit.EXACT
                val pxUnit = cssValue.endsWith(SIZE_UNIT_DP)
                val dpUnit = cssValue.endsWith(SIZE_UNIT_PX)
                if (pxUnit) {
                    originalSize = parseSuffixedValue(cssValue)
                    // Font sizes go through scaleDp and all other sizes through scalePixels, so
                    // the same string can resolve to different sizes.
                    sizeByPx = if (isFont) ScreenCompat.scaleDp(originalSize) else ScreenCompat.scalePixels(originalSize)
                } else if (dpUnit) {
                    originalSize = parseSuffixedValue(cssValue)
                    sizeByPx = originalSize
                } else {
                    originalSize = ValueParser.toFloat(cssValue)
                    sizeByPx = originalSize
                }
            }
            // The lookup and the insert run under the companion lock, so concurrent callers of
            // these methods cannot create two instances for one key.
            val newSizing = Sizing(unit, originalSize, sizeByPx)
            CACHE[cacheKey] = newSizing
            return newSizing
        }
    }
}
