package parser

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.font.CssFontSizeLevelManager
import theme.style.ThemedStyle
import java.lang.reflect.ParameterizedType

/**
 * Builds the css style class named by the subclass's type argument from a property name and its
 * value text, through the style's (name, value, provider) constructor; a style that also takes a
 * font size level gets the current one.
 */
abstract class AbsStyleParser<out T : AbsStyle<*>?> {

    private val styleClass: Class<*> by lazy {
        var type: Class<*> = javaClass
        while (type.genericSuperclass !is ParameterizedType) {
            type = type.superclass
        }
        val arg = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        (if (arg is ParameterizedType) arg.rawType else arg) as Class<*>
    }

    open fun parse(styleSet: StyleSet?, provider: ThemedStyle?, name: String, cssValueText: String): AbsStyle<*>? {
        val constructor = styleClass.constructors.firstOrNull {
            it.parameterTypes.size >= 3 && it.parameterTypes[0] == String::class.java
        } ?: return null
        val style = if (constructor.parameterTypes.size == 4) {
            constructor.newInstance(name, cssValueText, provider, CssFontSizeLevelManager.instance.getFontSizeLevel())
        } else {
            constructor.newInstance(name, cssValueText, provider)
        } as AbsStyle<*>
        styleSet?.putStyle(style)
        return style
    }
}
