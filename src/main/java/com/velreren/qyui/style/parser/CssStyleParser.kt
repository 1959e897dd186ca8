/*
 * Turns one CSS property name and its value text into a style object, using the parser registered
 * for that name in StyleSet.PARSERS, and reports property names with no parser and values that
 * fail to parse. parseStyle checks for empty input, finds the parser, runs it and validates the
 * result, attaching a CssParserInfo built from the theme, style set, key and raw content to each
 * report. The shared firstError flag in the companion object decides whether an invalid value goes
 * to ErrorReporter or only to the log.
 */
package com.velreren.qyui.style.parser

import android.text.TextUtils
import androidx.annotation.Keep
import com.velreren.qyui.clinic.ErrorReporter
import com.velreren.qyui.utils.Logger2
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import app.theme.Theme
import com.velreren.qyui.style.DebugConfig

class CssStyleParser {
    companion object {
        /**
         * Shared by all instances: the first invalid value is always reported, and later ones are
         * reported only when debug mode is off; otherwise they are just logged.
         */
        private var firstError = true
    }

    /**
     * 样式解析
     *
     * @param theme 主题数据
     * @param styleSet 样式类型
     * @param propertyName 样式key
     * @param cssValueText 样式值
     * @param content 样式组的原始内容，用于排查样式配置错误(当前还没有主题级别的内容)
     *
     * @return AbsStyle 样式实现类
     */
    @Throws(CssParserException::class)
    fun parseStyle(
            theme: Theme?,
            styleSet: StyleSet?,
            propertyName: String,
            cssValueText: String,
            content: Map<String, Any>?
    ): AbsStyle<*>? {

        var style: AbsStyle<*>? = null
        // An empty name or value returns null with no report.
        if (TextUtils.isEmpty(propertyName) || TextUtils.isEmpty(cssValueText)) {
            return null
        }

        val parser = findPropertyParser(propertyName)
        val provider = theme?.provider
        // An unknown property is reported and logged, and null is returned.
        if (parser == null) { // 检测到无匹配的解析器
            ErrorReporter.instance.report("Res_CssStyleParser", buildParserInfo(theme, styleSet, propertyName, content))
            Logger2.w("Res_CssStyleParser", "Worning: unknow css ", propertyName, "  value:", cssValueText)
        } else {
            var cause: Exception? = null
            // Exceptions from the property parser are not rethrown; they become the cause of the
            // CssParserException built below.
            try {
                style = parser.parse(styleSet, provider, propertyName, cssValueText)
            } catch (e: Exception) {
                cause = e
            }
            // Covers a null result, a thrown exception and a style whose valid() returns false; a
            // non-null invalid style is still returned after the report.
            if (style?.valid() != true) { // 检测到解析异常(非法值)
                val errorInfo = buildParserInfo(theme, styleSet, propertyName, content)
                // When style is null, the message ends with the attribute:null marker instead of
                // the style text.
                val error = CssParserException("$errorInfo" + (style?.toString() ?: " attribute:null"), cause)
                error.cssParserInfo = errorInfo
                if (firstError || !DebugConfig.isDebugEnabled()) {
                    firstError = false
                    ErrorReporter.instance.report("Res_CssStyleParser", error)
                } else {
                    Logger2.e("CssStyleParser error", error)
                }
            }
        }
        return style
    }

    private fun findPropertyParser(propertyName: String) = StyleSet.PARSERS[propertyName]

    /**
     * Shorter form with no theme, style set or content, so the parser gets a null provider and
     * reports carry only the key.
     */
    @Throws(CssParserException::class)
    fun parseStyle(propertyName: String, cssValueText: String): AbsStyle<*>? =
            parseStyle(null, null, propertyName, cssValueText, null)

    private fun buildParserInfo(theme: Theme?, styleSet: StyleSet?, key: String, content: Map<String, Any>?): CssParserInfo {

        return CssParserInfo(
                styleSet = styleSet,
                theme = theme,
                key = key,
                content = content
        )
    }

    /**
     * 样式解析问题定位额外信息
     */
    @Keep
    data class CssParserInfo(
            val styleSet: StyleSet?,
            val theme: Theme?,
            val key: String,
            val content: Map<String, Any>?) {

        val themeName: String?
            get() = theme?.getName()

        val themeVersion: String?
            get() = theme?.getVersion()

        override fun toString(): String = "CssParserInfo(styleSet=$styleSet, key='$key', content=$content, theme=$theme) "
    }

    /**
     * 样式解析错误
     */
    @Keep
    class CssParserException(s: String, cause: Throwable? = null) : RuntimeException(s, cause) {
        var cssParserInfo: CssParserInfo? = null
    }
}
