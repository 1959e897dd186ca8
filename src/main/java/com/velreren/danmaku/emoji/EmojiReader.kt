/*
 * Splits a char sequence into nodes, where each node is either one plain code point or a run of
 * code points grouped as one emoji. parse resets the one shared EmojiParser, runs its scan, and
 * then copies each InnerNode into a read-only Node. scan is a state machine driven by integer
 * states: 0 is the start, 1 and 4097 follow an emoji code point, 65536 follows a zero-width
 * joiner, 257 follows a regional indicator, and 16 follows a keycap base. Branches that end a node
 * without consuming the current code point leave index in place, so that code point is read again
 * in state 0.
 */
package com.velreren.danmaku.emoji

object EmojiReader {

    /**
     * The parser's state persists between calls, so parse must call reset before each scan.
     */
    private val parser = EmojiParser()

    /**
     * startIndex and length are in UTF-16 chars, so str.subSequence(startIndex, startIndex +
     * length) gives the node's text.
     */
    data class Node(
        val startIndex: Int,
        /** UTF-16 Length */
        val length: Int,
        val isEmoji: Boolean,
        val codePoint: List<Int>
    ) {
        // Each code point is printed as lowercase hex with no prefix, so 0x1F600 prints as 1f600.
        override fun toString(): String {
            return "Node(startIndex=$startIndex, length=$length, isEmoji=$isEmoji, " +
                    "codePoint=${codePoint.joinToString { HexEncoder.toHexString(it) }})"
        }
    }

    /**
     * Mutable while the node is being built; isEmoji is set only when the node is finished as an
     * emoji.
     */
    private data class InnerNode(
        val startIndex: Int,
        var isEmoji: Boolean = false,
        val codePoint: MutableList<Int> = ArrayList(),
    )

    fun parse(str: CharSequence): List<Node> {
        parser.reset()
        parser.scan(str)
        /**
         * length is rebuilt from the code points as 2 for each supplementary one and 1 otherwise,
         * so an unpaired surrogate counts as 1.
         */
        return parser.nodes.map { node ->
            Node(
                startIndex = node.startIndex,
                length = node.codePoint.sumOf { CodePoints.lengthOf(it) },
                isEmoji = node.isEmoji,
                codePoint = node.codePoint.toList()
            )
        }
    }

    private class EmojiParser {

        companion object {
            private val TAG_RANGE = 0x0E0020..0x0E007F

            private val SKIN_TONE_MODIFIERS = setOf(
                0x1F3FB,
                0x1F3FC,
                0x1F3FD,
                0x1F3FE,
                0x1F3FF
            )
        }

        /**
         * Modifiers that may extend an emoji or keycap: variation selectors, the combining keycap,
         * tag characters and the five skin tones.
         */
        private val ignorableCodePoints = setOf(
            0xFE0F,  // FE0F. VARIATION SELECTOR-16
            0xFE0E,  // FE0E. VARIATION SELECTOR-15  [可有可无，没有则显示为文本模式]
            0x20E3 // combined keycap
        ) + TAG_RANGE + SKIN_TONE_MODIFIERS

        val nodes = mutableListOf<InnerNode>()

        /**
         * The UTF-16 position of the next char to read; it advances only through appendCodePoint
         * and moves back through removeLastCodePoint.
         */
        private var index = 0

        private var codePoint = 0

        /**
         * The node being built; its startIndex is the value of index when the previous node was
         * finished.
         */
        private var current = InnerNode(0)

        private var state = 0

        val nodeCount: Int get() = nodes.size

        private fun markCurrentEmoji() {
            current.isEmoji = true
        }

        /**
         * When current is empty, nothing is pushed and current is kept, so repeated calls do not
         * add empty nodes.
         */
        private fun finishNode() {
            state = 0
            if (current.codePoint.isNotEmpty()) {
                nodes += current
                current = InnerNode(index)
            }
        }

        private fun isEmojiCodePoint(cp: Int): Boolean {

            return cp in 0x1F200..0x1FFFF // 表情区
                    || cp in 0x231A..0x23FF // 杂类符号
                    || cp in 0x2460..0x24FF
                    || cp in 0x2500..0x2FFF
                    || cp in 0x3200..0x32FF
                    || isCommonEmojiSymbol(cp)
        }

        private fun isRegionalIndicator(cp: Int): Boolean {
            return cp in 0x1F000..0x1F1FF
        }

        private fun isCommonEmojiSymbol(cp: Int): Boolean {
            return cp == 0x3030 || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122
        }

        /**
         * This range includes every ASCII char up to '9', such as space, '#', '*' and the digits,
         * plus the arrows block.
         */
        private fun isKeycapBase(cp: Int): Boolean {
            return cp in 0x0000..0x0039 || cp in 0x2190..0x21FF
        }

        private fun appendCodePoint() {
            current.codePoint += codePoint
            index += CodePoints.lengthOf(codePoint) // 更新下标
        }

        /**
         * Only used to drop a trailing zero-width joiner, which takes one char, so index steps
         * back by 1.
         */
        private fun removeLastCodePoint() {
            val cp = current.codePoint.removeAt(current.codePoint.lastIndex)
            index -= CodePoints.lengthOf(cp) // 重置下标
        }

        /**
         * @param limit 限制扫描数量
         */

        fun scan(str: CharSequence, limit: Int = str.length) {
            // Example: 0x1F468, ZWJ, 0x1F469 goes through states 0, 1, 65536 and 1, and at the end
            // state 1 is odd, so the text becomes one emoji node of length 5.
            while (index < str.length) {
                codePoint = CodePoints.codePointAt(str, index)
                when (state) {
                    // If no emoji follows the joiner, the joiner is removed from the node and
                    // re-read in state 0, where it becomes a plain node of its own.
                    65536 /* wait next zwj emoji */ -> {
                        if (isEmojiCodePoint(codePoint)) {
                            state = 1 /* had emoji code point*/
                            appendCodePoint()
                        } else {
                            removeLastCodePoint()
                            finishNode()
                        }
                    }
                    // A second indicator makes a pair; otherwise the lone indicator is still
                    // marked as emoji, and the current code point is re-read.
                    257 /* wait next Regional Indicator Symbol */ -> {
                        if (isRegionalIndicator(codePoint)) {
                            appendCodePoint()
                            markCurrentEmoji()
                            finishNode()
                        } else {
                            markCurrentEmoji()
                            finishNode()
                        }
                    }
                    // A keycap base followed by anything other than a modifier ends as a plain,
                    // non-emoji node; for example, "1a" gives two plain nodes.
                    16 /* wait Combining Enclosing Keycap */ -> {
                        if (codePoint in ignorableCodePoints) {
                            state = 4097
                            appendCodePoint()
                        } else {
                            finishNode()
                        }
                    }
                    // A joiner or a modifier extends the node; any other code point closes it as
                    // an emoji and is re-read in state 0.
                    1 /* wait next zwj emoji or other Emoji Code Point */, 4097 -> {
                        when {
                            0x200D == codePoint -> {
                                state = 65536 /* wait next zwj emoji */
                                appendCodePoint()
                            }
                            codePoint in ignorableCodePoints -> {
                                state = 4097
                                appendCodePoint()
                            }
                            else -> {
                                markCurrentEmoji()
                                finishNode()
                            }
                        }
                    }
                    0 -> {
                        when {
                            // Regional indicators are checked before the emoji ranges; the two
                            // ranges do not overlap.
                            isRegionalIndicator(codePoint) -> {
                                // 处理区域标志
                                state = 257
                                appendCodePoint()
                            }
                            isKeycapBase(codePoint) -> {
                                // 控制字符
                                state = 16 /* wait Combining Enclosing Keycap */
                                appendCodePoint()
                            }
                            isEmojiCodePoint(codePoint) -> {
                                state = 1 /* had emoji code point*/
                                appendCodePoint()
                            }
                            else -> {
                                // A plain code point always forms a one-code-point node.
                                appendCodePoint()
                                finishNode()
                            }
                        }
                    }
                }
                // Checked after each code point, so the loop stops as soon as the finished-node
                // count reaches limit; parse uses the default, str.length.
                if (nodeCount >= limit) {
                    break
                }
            }
            // Flushes a pending node at the end of input. States 1, 257 and 4097 are odd and are
            // marked as emoji, while 16 and 65536 are even, so a lone keycap base or a trailing
            // joiner stays plain.
            if (state != 0) {
                if (state and 1 != 0) {
                    markCurrentEmoji()
                }
                finishNode()
            }
        }

        fun reset() {
            nodes.clear()
            index = 0
            codePoint = 0
            current = InnerNode(0)
            state = 0
        }
    }

}
