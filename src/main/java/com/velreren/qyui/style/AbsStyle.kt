/*
 * Base class for a typed CSS style property, which parses its raw value text once during
 * construction. Literal text goes to the subclass's parse. Text containing '$' is treated as a
 * reference: it is first resolved through the theme's token provider, and otherwise by reading the
 * attribute of another style with that name. onChange installs a new ThemedStyle and re-resolves
 * only reference values, so they follow the theme. Equality compares the property name and the
 * parsed attribute.
 */
package com.velreren.qyui.style

import android.text.TextUtils
import keep.KeepAnnotation
import theme.style.ThemedStyle
import token.ThemeToken
import java.io.Serializable

/**
 * 支持Tag
 */
abstract class AbsStyle<T>(
    var mCssPropertyName: String,
    //css 属性信息
    private val mCssPropertyValueText: String,
    private var mStyleProvider: ThemedStyle?
) : Serializable {
    //解析后的属性值
    private var attributeInternal: T? = null
    private val fontSize = "font-size"
    var tag: Any? = null

    init {
        initStyle()
    }

    /**
     * Non-null view of the parsed value. It throws NullPointerException when the text was empty or
     * parsing returned null, so check valid() first.
     */
    val attribute: T
        get() = attributeInternal!!

    open fun getCssName() = mCssPropertyName

    open fun getAbsStyleByRef(refAttribute: String): AbsStyle<*>? {
        return mStyleProvider?.getStyle(refAttribute.trim())
    }

    open fun initStyle() {
        // Empty value text skips parsing entirely and leaves the attribute null, so valid()
        // reports false.
        if (!TextUtils.isEmpty(mCssPropertyValueText)) {
            // Reference text is passed untrimmed; getAbsStyleByRef trims it before the lookup.
            // Literal text is trimmed here before parse.
            attributeInternal = if (isRefValue(mCssPropertyValueText)) {
                parseRef(mCssPropertyValueText)
            } else {
                parse(mCssPropertyValueText.trim())
            }
        }
    }

    fun isRefCss(): Boolean {
        if (TextUtils.isEmpty(mCssPropertyValueText)) return false
        return isRefValue(mCssPropertyValueText)
    }

    open fun parseRef(valueName: String): T? {
        return parseRef(valueName, mStyleProvider)
    }

    override fun toString(): String {
        return "AbsStyle{" +
                "name='" + mCssPropertyName + '\'' +
                ", mAttribute=" + attributeInternal +
                ", mCssValueText='" + mCssPropertyValueText + '\'' +
                '}'
    }

    protected abstract fun parse(cssValueText: String): T?

    open fun valid(): Boolean {
        return attributeInternal != null
    }

    open fun onChange(themedStyle: ThemedStyle) {
        mStyleProvider = themedStyle
        // Only reference values depend on the provider, so literal values keep the attribute
        // parsed at construction.
        if (isRefValue(mCssPropertyValueText)) {
            attributeInternal = parseRef(mCssPropertyValueText, themedStyle)
        }
    }

    open fun parseRef(valueName: String, themedStyle: ThemedStyle?): T? {
        val themeTokenProvider = themedStyle?.getThemeTokenProvider()
        // The token is resolved only when both the style provider and its token provider exist.
        // The current provider's name is passed along as context for the token.
        val s = if (themedStyle != null && themeTokenProvider != null) themeTokenProvider.resolveToken(
            ThemeToken.TokenInfo(null, valueName, null, mStyleProvider?.getName())
        ) else null

        // A non-empty token string is parsed like literal text. A null or empty result falls
        // through to the lookup by style name.
        if (!s.isNullOrEmpty()) {
            return parse(s)

        }

        val absStyle = getAbsStyleByRef(valueName)
        // Yields null when no style with that name exists. If the referenced style has a null
        // attribute, its getter throws. The cast to T is unchecked.
        return absStyle?.run {
            attribute as T?
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as AbsStyle<*>
        return if (mCssPropertyName != other.mCssPropertyName) {
            false
        } else attribute == other.attribute
    }

    override fun hashCode(): Int {
        var result = mCssPropertyName.hashCode()
        // Reads the non-null attribute, so hashing a style whose parse failed throws.
        result = 31 * result + attribute!!.hashCode()
        result = 31 * result + mCssPropertyValueText.hashCode()
        return result
    }

    @KeepAnnotation
    class StyleParserException(errorMsg: String) :
        IllegalArgumentException(errorMsg)

    companion object {
        fun isRefValue(cssValueText: String): Boolean {
            // Any '$' anywhere in the text marks a reference, for example "$primary" or "a$b".
            return cssValueText.contains("\$")
        }
    }
}
