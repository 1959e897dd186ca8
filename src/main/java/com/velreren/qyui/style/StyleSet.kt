/*
 * Holds the parsed styles of one css name in a thread-safe map keyed by property name, with typed
 * getters that look each property up and cast it to its style class. putStyle adds or replaces a
 * style and bumps changeId, hasBackground checks a fixed list of names, and PARSERS maps each
 * property name to the parser that builds its style. A getter finds a style only when the name the
 * style reports through getCssName matches the name the getter asks for.
 */
package com.velreren.qyui.style

import app.theme.StyleParseInfo
import com.velreren.qyui.style.css.*
import parser.AbsStyleParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * The styles of one css class (or selector), by css property name. Each style is put under the
 * name it was parsed with; the typed getters read the property names of [PARSERS].
 */
class StyleSet(val cssName: String) : Serializable {

    /**
     * A ConcurrentHashMap keyed by css property name, so styles can be put and read from different
     * threads; a second style under the same name replaces the first.
     */
    private val styles = ConcurrentHashMap<String, AbsStyle<*>>()

    /** Grows each time a style is put, so a view rendered with this set can tell it changed. */
    @Volatile
    var changeId = 0L
        /**
         * Only putStyle changes it, and only by counting up.
         */
        private set

    /**
     * Transient, so it is not written when the set is serialized and is null after reading it
     * back.
     */
    @Transient
    private var styleParseInfo: StyleParseInfo? = null

    /**
     * Returns cssName, the name given at construction.
     */
    fun getName(): String = cssName

    fun putStyle(style: AbsStyle<*>) {
        // The key is the name the style reports itself, so a style is found by the getter whose
        // name equals it.
        styles[style.getCssName()] = style
        // Bumped even when a style replaces an equal one, so readers see a change on every put.
        changeId++
    }

    /**
     * True until the first putStyle.
     */
    fun isEmpty(): Boolean = styles.isEmpty()

    fun setStyleParseInfo(info: StyleParseInfo?) {
        styleParseInfo = info
    }

    /**
     * A safe cast: a style stored under the name but of another class gives null rather than an
     * exception.
     */
    private inline fun <reified T : AbsStyle<*>> style(name: String): T? = styles[name] as? T

    /** A background is drawn when any of the background, border or shadow styles is given. */
    fun hasBackground(): Boolean = BACKGROUND_PROPERTIES.any { styles.containsKey(it) }

    /**
     * Each getter looks the map up on every call, so it reflects styles put later; a missing name
     * gives null.
     */
    val align: Align? get() = style("align")
    /**
     * JvmName gives Java the getter innerAlignStyle(), since the property's default getter
     * getInnerAlign() would clash with the function of that name below; minWidth, maxWidth and
     * includeFontPadding are renamed for the same reason.
     */
    @get:JvmName("innerAlignStyle") val innerAlign: Align? get() = style("inner-align")
    val color: Color? get() = style("color")
    val fontColor: FontColor? get() = style("font-color")
    val pressedColor: PressedColor? get() = style("pressed-color")
    val selectedColor: SelectedColor? get() = style("selected-color")
    val backgroundColor: BackgroundColor? get() = style("background-color")
    val backgroundPressedColor: BackgroundPressedColor? get() = style("background-pressed-color")
    val backgroundPressedRippleColor: BackgroundPressedRippleColor? get() = style("background-pressed-ripple-color")
    val backgroundSelectedColor: BackgroundSelectedColor? get() = style("background-selected-color")
    val backgroundGradient: BackgroundGradientColor? get() = style("background-gradient")
    val backgroundShadow: BackgroundShadow? get() = style("background-shadow")
    val shadowPadding: ShadowPadding? get() = style("shadow-padding")
    val borderColor: BorderColor? get() = style("border-color")
    val borderWidth: BorderWidth? get() = style("border-width")
    val borderRadius: BorderRadius? get() = style("border-radius")
    val borderStartColor: BorderStartColor? get() = style("border-start-color")
    val borderEndColor: BorderEndColor? get() = style("border-end-color")
    val borderGradientAngle: BorderGradientAngle? get() = style("border-gradient-angle")
    val pressBorderColor: PressBorderColor? get() = style("press-border-color")
    val pressBorderWidth: PressBorderWidth? get() = style("press-border-width")
    val pressBorderRadius: PressBorderRadius? get() = style("press-border-radius")
    val pressAlpha: PressAlpha? get() = style("press-alpha")
    val startColor: StartColor? get() = style("start-color")
    val endColor: EndColor? get() = style("end-color")
    /**
     * Read as BorderGradientAngle, the class whose parser PARSERS also gives for "gradient-angle".
     */
    val gradientAngle: BorderGradientAngle? get() = style("gradient-angle")
    val imageScaleType: ImageScaleType? get() = style("image-scale-type")
    val width: Width? get() = style("width")
    val height: Height? get() = style("height")
    @get:JvmName("minWidthStyle") val minWidth: MinWidth? get() = style("min-width")
    @get:JvmName("maxWidthStyle") val maxWidth: MaxWidth? get() = style("max-width")
    val margin: Margin? get() = style("margin")
    val padding: Padding? get() = style("padding")
    @get:JvmName("includeFontPaddingStyle") val includeFontPadding: IncludeFontPadding? get() = style("include-font-padding")
    val flexAlignSelf: FlexAlignSelfStyle? get() = style("align-self")
    val flexGrowStyle: FlexGrowStyle? get() = style("flex-grow")
    val flexShrinkStyle: FlexShrinkStyle? get() = style("flex-shrink")
    /**
     * Read under the plain css name "display"; the other flex getters likewise use plain names
     * such as "position", "top" and "min-height".
     */
    val flexDisplayStyle: FlexDisplayStyle? get() = style("display")
    val flexAspectRatioStyle: FlexAspectRatioStyle? get() = style("aspect-ratio")
    val flexBasisStyle: FlexBasisStyle? get() = style("flex-basis")
    val flexPositionType: FlexPositionTypeStyle? get() = style("position")
    val flexPositionTop: FlexPositionTop? get() = style("top")
    val flexPositionLeft: FlexPositionLeft? get() = style("left")
    val flexPositionRight: FlexPositionRight? get() = style("right")
    val flexPositionBottom: FlexPositionBottom? get() = style("bottom")
    val flexMinHeight: FlexMinHeight? get() = style("min-height")
    val flexMaxHeight: FlexMaxHeight? get() = style("max-height")

    /**
     * The font and text getters are plain functions reading the same map as the properties above.
     */
    fun getFontSize(): FontSize? = style("font-size")
    fun getFontFamily(): FontFamily? = style("font-family")
    fun getFontWeight(): FontWeight? = style("font-weight")
    fun getFontStyle(): FontStyle? = style("font-style")
    /**
     * "max-lines" and "lines" are separate entries, so both can be set at once.
     */
    fun getTextMaxLines(): TextMaxLines? = style("max-lines")
    fun getTextLines(): TextLines? = style("lines")
    fun getTextLineSpace(): TextLineSpace? = style("line-space")
    fun getTextAlign(): Align? = style("text-align")
    /**
     * Returns the same style as innerAlign, the entry under "inner-align".
     */
    fun getInnerAlign(): Align? = innerAlign
    fun getTextDecoration(): TextDecoration? = style("text-decoration")
    fun getIncludeFontPadding(): IncludeFontPadding? = includeFontPadding
    fun getMinWidth(): MinWidth? = minWidth
    fun getMaxWidth(): MaxWidth? = maxWidth
    fun getTextShadow(): TextShadow? = style("text-shadow")
    fun getTextGradient(): TextGradient? = style("text-gradient")
    fun getLineBreak(): LineBreak? = style("line-break")

    /**
     * Lists the style values only; the map keys are left out.
     */
    override fun toString(): String = "StyleSet(cssName=$cssName, styles=${styles.values})"

    companion object {
        /**
         * Fixes the serialized form's version number, so saved sets still read back while the
         * fields stay compatible.
         */
        private const val serialVersionUID = 1L

        /**
         * The names hasBackground checks, any one being enough: a set holding only shadow-padding,
         * border-gradient-angle, press-border-width or press-alpha has no background.
         */
        private val BACKGROUND_PROPERTIES = listOf(
            "color", "background-color", "background-pressed-color", "background-pressed-ripple-color",
            "background-selected-color", "background-gradient", "background-shadow", "border-color",
            "border-width", "border-radius", "border-start-color", "border-end-color",
            "press-border-color", "start-color", "end-color"
        )

        /** The parser of each css property name. */
        @JvmStatic
        val PARSERS: Map<String, AbsStyleParser<*>> by lazy {
            // Built on first access and read-only after. Names may share a parser, as "align" and
            // "inner-align" share Align's and "border-gradient-angle" and "gradient-angle" share
            // BorderGradientAngle's; for the style types whose code is here, obtainParser returns
            // one held instance, so the map holds those shared objects.
            mapOf(
                "align" to Align.obtainParser(),
                "inner-align" to Align.obtainParser(),
                "text-align" to TextAlign.obtainParser(),
                "color" to Color.obtainParser(),
                "font-color" to FontColor.obtainParser(),
                "pressed-color" to PressedColor.obtainParser(),
                "selected-color" to SelectedColor.obtainParser(),
                "background-color" to BackgroundColor.obtainParser(),
                "background-pressed-color" to BackgroundPressedColor.obtainParser(),
                "background-pressed-ripple-color" to BackgroundPressedRippleColor.obtainParser(),
                "background-selected-color" to BackgroundSelectedColor.obtainParser(),
                "background-gradient" to BackgroundGradientColor.obtainParser(),
                "background-shadow" to BackgroundShadow.obtainParser(),
                "shadow-padding" to ShadowPadding.obtainParser(),
                "border-color" to BorderColor.obtainParser(),
                "border-width" to BorderWidth.obtainParser(),
                "border-radius" to BorderRadius.obtainParser(),
                "border-start-color" to BorderStartColor.obtainParser(),
                "border-end-color" to BorderEndColor.obtainParser(),
                "border-gradient-angle" to BorderGradientAngle.obtainParser(),
                "border-line" to BorderLine.obtainParser(),
                "press-border-color" to PressBorderColor.obtainParser(),
                "press-border-width" to PressBorderWidth.obtainParser(),
                "press-border-radius" to PressBorderRadius.obtainParser(),
                "press-alpha" to PressAlpha.obtainParser(),
                "start-color" to StartColor.obtainParser(),
                "end-color" to EndColor.obtainParser(),
                "gradient-angle" to BorderGradientAngle.obtainParser(),
                "image-scale-type" to ImageScaleType.obtainParser(),
                "video-scale-type" to VideoScaleType.obtainParser(),
                "width" to Width.obtainParser(),
                "height" to Height.obtainParser(),
                "min-width" to MinWidth.obtainParser(),
                "max-width" to MaxWidth.obtainParser(),
                "margin" to Margin.obtainParser(),
                "padding" to Padding.obtainParser(),
                "touch-padding" to TouchPadding.obtainParser(),
                "include-font-padding" to IncludeFontPadding.obtainParser(),
                "font-size" to FontSize.obtainParser(),
                "font-family" to FontFamily.obtainParser(),
                "font-weight" to FontWeight.obtainParser(),
                "font-style" to FontStyle.obtainParser(),
                "max-lines" to TextMaxLines.obtainParser(),
                "lines" to TextLines.obtainParser(),
                "line-space" to TextLineSpace.obtainParser(),
                "text-decoration" to TextDecoration.obtainParser(),
                "text-shadow" to TextShadow.obtainParser(),
                "text-gradient" to TextGradient.obtainParser(),
                "line-break" to LineBreak.obtainParser(),
                "align-self" to FlexAlignSelfStyle.obtainParser(),
                "align-items" to FlexAlignItemStyle.obtainParser(),
                "align-content" to FlexAlignContentStyle.obtainParser(),
                "justify-content" to FlexJustifyContentStyle.obtainParser(),
                "flex-direction" to FlexDirectionStyle.obtainParser(),
                "flex-wrap" to FlexWrapStyle.obtainParser(),
                "flex-grow" to FlexGrowStyle.obtainParser(),
                "flex-shrink" to FlexShrinkStyle.obtainParser(),
                "flex-basis" to FlexBasisStyle.obtainParser(),
                "order" to FlexOrderStyle.obtainParser(),
                "overflow" to FlexOverFlowStyle.obtainParser(),
                "display" to FlexDisplayStyle.obtainParser(),
                "aspect-ratio" to FlexAspectRatioStyle.obtainParser(),
                "position" to FlexPositionTypeStyle.obtainParser(),
                "top" to FlexPositionTop.obtainParser(),
                "left" to FlexPositionLeft.obtainParser(),
                "right" to FlexPositionRight.obtainParser(),
                "bottom" to FlexPositionBottom.obtainParser(),
                "min-height" to FlexMinHeight.obtainParser(),
                "max-height" to FlexMaxHeight.obtainParser()
            )
        }
    }
}
