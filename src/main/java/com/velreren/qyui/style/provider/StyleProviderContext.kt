/*
 * Holds a map from style keys to raw property strings and parses entries into styles on demand,
 * storing each new result in the provider. lookupStyle parses one key and falls back to the
 * provider's stored style, while visitAll parses every entry once and marks the context as fully
 * visited. Both paths go through parseAndCache. provider, parser and styleJson are lateinit and
 * must be assigned before either method is called.
 */
package com.velreren.qyui.style.provider

import com.velreren.qyui.clinic.ErrorReporter
import com.velreren.qyui.utils.Logger2
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.CssStyleParser

/**
 * @see 样式或资源提供者执行上下文
 */
class StyleProviderContext {
    private lateinit var provider: StyleProvider
    private lateinit var parser: CssStyleParser

    private lateinit var styleJson: Map<String, String>
    private var timeStamp: Long = 0
    @Volatile
    private var hasVisitAll = false

    /**
     * 懒加载
     */
    fun isVisitAll(): Boolean = hasVisitAll

    /**
     * 预读取所有资源
     */
    fun visitAll() {
        // A second call returns at once, because the flag is set only after the whole map has been
        // walked.
        if (hasVisitAll) return

        // Passes no provider, so entries that fail to parse are skipped instead of being read from
        // the provider.
        styleJson.forEach { entry ->
            parseAndCache(entry.key, entry.value, null)
        }

        hasVisitAll = true
    }

    fun lookupStyle(key: String): AbsStyle<*>? {
        val property = styleJson[key] ?: return null

        return parseAndCache(key, property, provider)
    }

    companion object

    private class StyleProviderException(message: String, cause: Throwable?) : RuntimeException(message, cause)

    private fun parseAndCache(key: String, value: String, styleProvider: StyleProvider?): AbsStyle<*>? {
        var style: AbsStyle<*>?
        try {
            if (value.contains(":")) {    // styleset&type:字符串
                // Trailing empty parts are dropped, so a:b: gives two parts, while a:b:c gives
                // three and falls through to the provider lookup.
                val split = value.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (split.size == 2) {
                    style = parser.parseStyle(split[0], split[1])
                    if (style != null) {
                        provider.putStyle(key, style) // 新解析时候缓存一下
                        return style
                    }
                    // A null parse result returns null right away, without the provider fallback.
                    return null
                }
            }
        } catch (e: Exception) {
            Logger2.e("StyleProviderContext", e)
            val ee = StyleProviderException(describeEntry(key, value), e)
            // After the report, control falls through to the provider fallback below.
            ErrorReporter.instance.report("StyleProviderContext", ee)
        }
        /**
         * Reached for values with no colon, values that do not split into exactly two parts, or
         * after an exception; returns null when no provider was passed.
         */
        return styleProvider?.getStyle(key)
    }

    private fun describeEntry(key: String, value: String?) = "key:$key value:$value"

    override fun toString(): String {
        return "StyleProviderContext(styleJson=$styleJson, timeStamp=$timeStamp, hasVisitAll=$hasVisitAll)"
    }


}
