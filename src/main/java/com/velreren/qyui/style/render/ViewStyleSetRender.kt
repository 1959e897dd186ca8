/*
 * Applies a parsed StyleSet to an Android view. It sets background, border, gradient and shadow
 * drawables through a shared ForeAndBackgroundDrawableRender, and sets Yoga node properties for
 * views that provide a node. For other views it sets margins, padding, minimum width, size and
 * alignment on the layout params. render is the entry point and wraps renderView in a catch-all,
 * so a failing style is logged instead of thrown. renderView picks which steps run and in what
 * order, hands each one to params.policy together with this renderer, and writes the layout params
 * back to the view. The public apply* methods forward to protected open implementations that
 * subclasses override.
 */
package com.velreren.qyui.style.render

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.AppHolder
import app.layout.NodeProvider
import app.util.array.ColorStates
import com.facebook.yoga.YogaEdge
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.css.Color
import com.velreren.qyui.style.css.Height
import com.velreren.qyui.style.css.Margin
import com.velreren.qyui.style.css.MinWidth
import com.velreren.qyui.style.css.Padding
import com.velreren.qyui.style.css.Width
import com.velreren.qyui.style.unit.Aligning
import com.velreren.qyui.style.unit.Sizing
import gradient.GradientInfo
import log.CardLogger

/**
 * Open so that subclasses can narrow V and override single steps; its only instance field is
 * backgroundRender, which is reused for every view this instance renders.
 */
open class ViewStyleSetRender<V : View> : StyleRender<V> {

    val backgroundRender = ForeAndBackgroundDrawableRender()

    /**
     * Hook called at the start of every background render with whether the style set has any
     * background styles, including when it has none, so a subclass can react before anything is
     * drawn; the base does nothing.
     */
    open fun onBackgroundChanged(view: V, hasBackground: Boolean) {

    }

    /**
     * Collects every background, border, press, selection, gradient and shadow value from the
     * style set and unwraps each to its attribute, which is null when the style is absent. It then
     * passes them all to backgroundRender in a single call. When hasBackground() is false nothing
     * is rendered, and only the hook learns about it.
     */
    protected open fun renderBackground2(view: V, styleSet: StyleSet) {
        val hasBackground = styleSet.hasBackground()
        onBackgroundChanged(view, hasBackground)
        if (hasBackground) {
            val bg = styleSet.backgroundColor
            val bg_press = styleSet.backgroundPressedColor
            val bg_press_ripple = styleSet.backgroundPressedRippleColor
            val bg_selected = styleSet.backgroundSelectedColor
            val borderColor = styleSet.borderColor
            val borderWidth = styleSet.borderWidth
            val borderRadius = styleSet.borderRadius

            // Press Border
            val pressBorderColor = styleSet.pressBorderColor
            val pressBorderWidth = styleSet.pressBorderWidth
            val pressBorderRadius = styleSet.pressBorderRadius

            // 背景渐变
            val startColor = styleSet.startColor
            val endColor = styleSet.endColor
            val orientation = styleSet.gradientAngle

            // 边框渐变
            val borderStartColor = styleSet.borderStartColor
            val borderEndColor = styleSet.borderEndColor
            val borderGradientAngle = styleSet.borderGradientAngle

            val shadowBackground = styleSet.backgroundShadow

            val gradient = styleSet.backgroundGradient

            // Mutates the shadow style object so the drawable renderer sees the shadow padding; it
            // is written before the render call so the value is in place when the drawable is
            // built.
            shadowBackground?.padding = styleSet.shadowPadding
            val normalBackground = styleSet.color?.attribute
            val backgroundColor = bg?.attribute
            val pressBackgroundColor = bg_press?.attribute
            val pressBackgroundRiipleColor = bg_press_ripple?.attribute
            val normalBorderColor = borderColor?.attribute
            val selectedColor = bg_selected?.attribute
            val pressBorderColorValue = pressBorderColor?.attribute
            // 边框宽度和圆角
            val nBorderWidth = borderWidth?.getSizeInt()
            val pBorderWidth = pressBorderWidth?.getSizeInt()
            val nBorderRadius = borderRadius?.radius
            val nBorderRadii = borderRadius?.radii
            val pressCornerRadii = pressBorderRadius?.radii
            val pressCornerRadius = pressBorderRadius?.radius
            //渐变
            val gradientColor = gradient?.attribute
            // An explicit backgroundGradient takes priority; only without it is a gradient built
            // from the start and end colors, and only when both are set, so a lone start color
            // yields no gradient. The !! on each attribute throws NullPointerException if a color
            // style exists but its attribute is null.
            val gradientInfo = if (gradientColor == null && startColor != null && endColor != null) {
                GradientInfo(
                    orientation?.attribute,
                    startColor.attribute!!.toInt(),
                    endColor=endColor.attribute!!.toInt()
                )
            } else{
                gradientColor
            }
            // The border gradient has no explicit form and is built only when both border colors
            // are present; the angle may be null.
            val borderGradientInfo =
                if (borderStartColor != null && borderEndColor != null)
                    GradientInfo(
                        borderGradientAngle?.attribute,
                        borderStartColor.attribute!!.toInt(),
                        endColor=borderEndColor.attribute!!.toInt())
                else null
            backgroundRender.render(
                view,
                normalBackground,
                backgroundColor,
                selectedColor,
                normalBorderColor,
                nBorderWidth,
                nBorderRadii,
                nBorderRadius,
                pressBackgroundRiipleColor,
                pressBackgroundColor,
                pressBorderColorValue,
                pBorderWidth,
                pressCornerRadii,
                pressCornerRadius,
                gradientInfo,
                borderGradientInfo,
                shadowBackground
            )
            // Debug builds only: records which background-related styles were applied to the view.
            // getRecord may return null, in which case nothing is recorded, and the gradient and
            // shadow styles are not recorded here.
            if (AppHolder.isDebug2()) {
                val record = RenderRecordUtil.getRecord(view)
                record?.addDebugStyle(styleSet.cssName, bg)
                record?.addDebugStyle(styleSet.cssName, bg_press)
                record?.addDebugStyle(styleSet.cssName, borderColor)
                record?.addDebugStyle(styleSet.cssName, bg_selected)

                record?.addDebugStyle(styleSet.cssName, borderWidth)
                record?.addDebugStyle(styleSet.cssName, borderRadius)

                record?.addDebugStyle(styleSet.cssName, pressBorderColor)
                record?.addDebugStyle(styleSet.cssName, pressBorderWidth)
                record?.addDebugStyle(styleSet.cssName, pressBorderRadius)
            }
        }
    }
    /**
     * flex实现
     */
    protected open fun applyFlexStyle(view: V, styleSet: StyleSet) {
        //Flexbox
        if (view is NodeProvider) {
            // Only views that supply a Yoga node are touched, and the method returns early while
            // the node is null. Each property below is written only when both the style and its
            // attribute are non-null, so absent styles leave the node's previous value in place.
            val node = view.getNode() ?: return
            //Flex Align Self
            val flexAlignSelf = styleSet.flexAlignSelf
            flexAlignSelf?.let {
                val attribute = it.attribute
                attribute?.let { attribute1 ->
                    node.alignSelf = attribute1
                }
            }
            //Flex Factors
            styleSet.flexGrowStyle?.let { flexGrowStyle ->
                flexGrowStyle.attribute?.let { flexGrow ->
                    node.flexGrow = flexGrow
                }
            }
            styleSet.flexShrinkStyle?.let { flexShrinkStyle ->
                flexShrinkStyle.attribute?.let { flexShrink ->
                    node.flexShrink = flexShrink
                }
            }
            //display
            styleSet.flexDisplayStyle?.let { flexDisplayStyle ->
                flexDisplayStyle.attribute?.let { flexDisplay ->
                    node.display = flexDisplay
                }
            }

            //AspectRatio
            styleSet.flexAspectRatioStyle?.let {flexAspectRatioStyle ->
                flexAspectRatioStyle.attribute?.let { aspect ->
                    node.aspectRatio = aspect
                }
            }
            //Margins
            styleSet.margin?.attribute?.let { margin ->
                node.setMargin(YogaEdge.TOP, margin.top.toFloat())
                // One margin attribute sets all four Yoga edges, converted to float; the padding
                // block below does the same for padding.
                node.setMargin(YogaEdge.LEFT, margin.left.toFloat())
                node.setMargin(YogaEdge.RIGHT, margin.right.toFloat())
                node.setMargin(YogaEdge.BOTTOM, margin.bottom.toFloat())
            }
            styleSet.padding?.attribute?.let { padding ->
                node.setPadding(YogaEdge.TOP, padding.top.toFloat())
                node.setPadding(YogaEdge.LEFT, padding.left.toFloat())
                node.setPadding(YogaEdge.RIGHT, padding.right.toFloat())
                node.setPadding(YogaEdge.BOTTOM, padding.bottom.toFloat())
            }
            // Position type and the four edge offsets are applied only when a position type style
            // exists, so offsets given without one are ignored; offsets pass size directly, with
            // no percent handling.
            if (styleSet.flexPositionType != null) {
                styleSet.flexPositionType?.attribute?.let { positionType ->
                    node.positionType = positionType
                }
                //Position:px
                styleSet.flexPositionTop?.attribute?.let { positionTop ->
                    node.setPosition(YogaEdge.TOP, positionTop.size)
                }
                styleSet.flexPositionLeft?.attribute?.let { positionLeft ->
                    node.setPosition(YogaEdge.LEFT, positionLeft.size)
                }
                styleSet.flexPositionRight?.attribute?.let { positionRight ->
                    node.setPosition(YogaEdge.RIGHT, positionRight.size)
                }
                styleSet.flexPositionBottom?.attribute?.let { positionBottom ->
                    node.setPosition(YogaEdge.BOTTOM, positionBottom.size)
                }
            }
            // Min and max bounds distinguish two units: PERCENT passes originalSize to the percent
            // setter, EXACT passes size to the point setter, and any other unit leaves the bound
            // unchanged.
            styleSet.minWidth?.attribute?.let { minWidth ->
                when (minWidth.unit) {
                    Sizing.SizeUnit.PERCENT -> node.setMinWidthPercent(minWidth.originalSize)
                    Sizing.SizeUnit.EXACT -> node.setMinWidth(minWidth.size)
                    else -> { }
                }
            }
            styleSet.flexMinHeight?.attribute?.let { minHeight ->
                when (minHeight.unit) {
                    Sizing.SizeUnit.PERCENT -> node.setMinHeightPercent(minHeight.originalSize)
                    Sizing.SizeUnit.EXACT -> node.setMinHeight(minHeight.size)
                    else -> { }
                }
            }
            styleSet.flexMaxHeight?.attribute?.let { maxHeight ->
                when (maxHeight.unit) {
                    Sizing.SizeUnit.PERCENT -> node.setMaxHeightPercent(maxHeight.originalSize)
                    Sizing.SizeUnit.EXACT -> node.setMaxHeight(maxHeight.size)
                    else -> { }
                }
            }
            styleSet.maxWidth?.attribute?.let { maxWidth ->
                when (maxWidth.unit) {
                    Sizing.SizeUnit.PERCENT -> node.setMaxWidthPercent(maxWidth.originalSize)
                    Sizing.SizeUnit.EXACT -> node.setMaxWidth(maxWidth.size)
                    else -> { }
                }
            }
            styleSet.height?.attribute?.let { height ->
                when (height.unit) {
                    Sizing.SizeUnit.PERCENT -> node.setHeightPercent(height.originalSize)
                    // RELATIVE height is a percent of the width and becomes a Yoga aspect ratio,
                    // which is width divided by height. With fractional arithmetic a size of 50
                    // gives 1 / 0.5 = 2, a box twice as wide as tall. Any unit other than PERCENT,
                    // RELATIVE or EXACT makes the height auto.
                    Sizing.SizeUnit.RELATIVE -> node.setAspectRatio(
                        (1 / (height.size / 100)))
                    Sizing.SizeUnit.EXACT -> node.setHeight(height.size)
                    else -> node.setHeightAuto()
                }
            }
            styleSet.width?.attribute?.let { width ->
                when (width.unit) {
                    Sizing.SizeUnit.PERCENT -> node.setWidthPercent(width.originalSize)
                    // RELATIVE width is a percent of the height, so the ratio is size / 100: 200
                    // gives 2. Because width runs after height, a RELATIVE width replaces an
                    // aspect ratio set by a RELATIVE height or by the aspect-ratio style above.
                    Sizing.SizeUnit.RELATIVE -> node.setAspectRatio(
                        (width.size / 100).toFloat())
                    Sizing.SizeUnit.EXACT -> node.setWidth(width.size)
                    else -> {
                        node.setWidthAuto()
                    }
                }
            }
            // Flex basis maps units differently from width and height: every unit other than AUTO
            // and PERCENT, not only EXACT, goes to the point setter with size.
            styleSet.flexBasisStyle?.attribute?.let { flexBasis ->
                when (flexBasis.unit) {
                    Sizing.SizeUnit.AUTO -> node.setFlexBasisAuto()
                    Sizing.SizeUnit.PERCENT -> node.setFlexBasisPercent(flexBasis.originalSize.toFloat())
                    else -> node.setFlexBasis(flexBasis.size)
                }
            }
        }
    }

    /**
     * Returns true only when the margins were actually rewritten, so callers can tell whether the
     * layout params need reassigning. A null margin, or params without margin support, leaves
     * everything untouched and returns false.
     */
    protected open fun applyMargins(view: V, viewParams: LayoutParams, margin: Margin?): Boolean {
        var measure = false
        if (margin != null && viewParams is MarginLayoutParams) {
            val m = margin.attribute
            if (viewParams.leftMargin != m.left ||
                viewParams.rightMargin != m.right ||
                viewParams.bottomMargin != m.bottom ||
                viewParams.topMargin != m.top
            ) {
                viewParams.setMargins(m.left, m.top, m.right, m.bottom) // left , top, ,right ,bottom
                measure = true
            }
        }
        return measure
    }

    /**
     * Only EXACT minimum widths are applied, after truncating size to an Int, and other units are
     * ignored. The view is touched only when the value differs, since setting minimumWidth
     * requests a new layout.
     */
    protected open fun applyMinWidth(view: V,  width: MinWidth?) {
        width?.let {
            val minWidth = it.attribute
            val minimumSize = minWidth.size.toInt()
            if (Sizing.SizeUnit.EXACT == minWidth.unit &&
                view.minimumWidth != minimumSize
            ) {
                view.minimumWidth = minimumSize
            }
        }
    }

    /**
     * Unlike margins, a missing padding style actively clears padding to zero, so padding from XML
     * or an earlier style does not survive. Padding is written only when some edge differs from
     * the current value.
     */
    protected open fun applyPadding(view: V,  padding: Padding?) {
        if (padding != null) {
            val pad = padding.attribute
            if (view.paddingLeft != pad.left
                || view.paddingTop != pad.top || view.paddingRight != pad.right
                || view.paddingBottom != pad.bottom
            ) {
                view.setPadding(pad.left, pad.top, pad.right, pad.bottom)
            }
        } else if (view.paddingLeft != 0 || view.paddingTop != 0 || view.paddingRight != 0 || view.paddingBottom != 0) {
            view.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Fills width and height on viewParams in four passes. Height is set first for EXACT, AUTO and
     * PERCENT, then width for the same units, then RELATIVE height, then RELATIVE width. The
     * RELATIVE passes run last so they can build on a size already resolved. maxWidth and
     * maxHeight are the available space, and a value of zero or less disables percent sizing
     * except for a full 100%.
     */
    protected fun applySize(
        view: V,
        viewParams: LayoutParams,
        width: Width?,
        height: Height?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        val parentHeightPadding: Int
        val parentWidthPadding: Int
        // Parent padding is subtracted from the available space for percent sizes; a parent that
        // is not a ViewGroup, or no parent at all, counts as zero.
        val parent = view.parent
        if (parent is ViewGroup) {
            parentHeightPadding = parent.paddingTop + parent.paddingBottom
            parentWidthPadding = parent.paddingLeft + parent.paddingRight
        } else {
            parentHeightPadding = 0
            parentWidthPadding = 0
        }

        if (height != null) {
            val heightAttr = height.attribute
            if (heightAttr.unit == Sizing.SizeUnit.EXACT) {
                viewParams.height = heightAttr.size.toInt()
            } else if (heightAttr.unit == Sizing.SizeUnit.AUTO) {
                viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else if (heightAttr.unit == Sizing.SizeUnit.PERCENT) {
                // A PERCENT height normally uses the available height and treats size as a
                // fraction: maxHeight 800, margins 20 + 20 and parent padding 10 + 10 give (800 -
                // 60) * 0.5 + 0.5 = 370.5, truncated to 370. Without a positive maxHeight, only a
                // size of at least 1 becomes MATCH_PARENT, and smaller fractions leave the height
                // as it was.
                if (width != null && width.attribute.unit != Sizing.SizeUnit.RELATIVE) {
                    if (maxHeight > 0) {
                        val hgap = (if ( viewParams is MarginLayoutParams ) viewParams.topMargin + viewParams.bottomMargin else 0) + parentHeightPadding
                        viewParams.height =  ((maxHeight - hgap) * (heightAttr.size.toFloat()) + 0.5f).toInt()
                    } else {
                        if (heightAttr.size >= 1) {
                            viewParams.height =  ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }
                } else if (maxWidth > 0) {
                    // When width is absent or itself RELATIVE, a percent height is measured
                    // against the available width minus horizontal margins and parent padding, so
                    // with no width style a size of 0.5 is half the usable width; if maxWidth is
                    // not positive nothing is set.
                    val hgap = (if ( viewParams is MarginLayoutParams ) viewParams.leftMargin + viewParams.rightMargin else 0) + parentWidthPadding
                    viewParams.height =   ((maxWidth - hgap) * (heightAttr.size.toFloat()) + 0.5f).toInt()
                }
            }
        }
        if (width != null) {
            val widthAttr = width.attribute
            if (widthAttr.unit == Sizing.SizeUnit.EXACT) {
                viewParams.width =  widthAttr.size.toInt()
            } else if (widthAttr.unit == Sizing.SizeUnit.AUTO) {
                viewParams.width =  ViewGroup.LayoutParams.WRAP_CONTENT
            } else if (widthAttr.unit == Sizing.SizeUnit.PERCENT) {
                // Percent width uses the same formula with horizontal margins and parent padding,
                // and falls back to MATCH_PARENT only for a size of at least 1.
                if (maxWidth > 0) {
                    val hgap =  (if ( viewParams is MarginLayoutParams ) viewParams.leftMargin + viewParams.rightMargin else 0) + parentWidthPadding
                    viewParams.width =  ((maxWidth - hgap) * widthAttr.size + 0.5f).toInt()
                } else {
                    if (widthAttr.size >= 1) {
                        viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
        }
        // 同一个纬度相对，话会有问题。只解决\幅宽相对高度这着情况
        if (height != null) {
            val heightAttr = height.attribute
            if (heightAttr.unit == Sizing.SizeUnit.RELATIVE) {
                // RELATIVE height is a percent of the width: a width of 300 and size 50 give 300 *
                // 50 * 0.01 + 0.5 = 150.5, so 150. When the width is not a positive pixel count,
                // such as MATCH_PARENT or WRAP_CONTENT, maxWidth is used instead, without
                // subtracting margins or padding.
                if (viewParams.width > 0) {
                    viewParams.height = (viewParams.width.toDouble() * heightAttr.size * 0.01 + 0.5f).toInt()
                } else {
                    viewParams.height = (maxWidth.toDouble() * heightAttr.size * 0.01 + 0.5f).toInt()
                }
            }
        }
        if (width != null) {
            val widthAttr = width.attribute
            if (widthAttr.unit == Sizing.SizeUnit.RELATIVE) {
                // RELATIVE width mirrors this against the height and falls back to maxHeight; it
                // runs after the RELATIVE height pass, so it sees any height that pass just
                // computed.
                if (viewParams.height > 0) {
                    viewParams.width = (viewParams.height.toDouble() * widthAttr.size * 0.01 + 0.5f).toInt()
                } else {
                    viewParams.width = (maxHeight.toDouble() * widthAttr.size * 0.01 + 0.5f).toInt()
                }
            }
        }
    }

    /**
     * Reads the layout params from the view itself rather than from the object passed through
     * renderView. Returns false when alignment cannot apply: no align style, a MATCH_PARENT width,
     * or a positive LinearLayout weight. For any other params type it returns true without
     * changing anything.
     */
    open fun applyAlign(view: V, align: Align?): Boolean {
        align?.let {
            val value = it.attribute
            val viewParams = view.layoutParams
            if (viewParams is RelativeLayout.LayoutParams) {
                if (viewParams.width == LayoutParams.MATCH_PARENT) {
                    return false
                }
                // In a RelativeLayout each value maps to one parent-relative rule; a value other
                // than the five listed adds no rule but still returns true.
                if (value == Aligning.CENTER) {
                    viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                } else if (value == Aligning.LEFT) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                } else if (value == Aligning.RIGHT) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                } else if (value == Aligning.TOP) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                } else if (value == Aligning.BOTTOM) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            } else if (viewParams is LinearLayout.LayoutParams) {
                if (viewParams.weight > 0) {
                    return false
                }
                if (viewParams.width == LayoutParams.MATCH_PARENT) {
                    return false
                }
                if (value == Aligning.CENTER) {
                    // In a LinearLayout alignment becomes the child's layout gravity, replacing
                    // any previous gravity rather than combining with it.
                    viewParams.gravity = Gravity.CENTER
                } else if (value == Aligning.LEFT) {
                    viewParams.gravity = Gravity.LEFT
                } else if (value == Aligning.RIGHT) {
                    viewParams.gravity = Gravity.RIGHT
                } else if (value == Aligning.TOP) {
                    viewParams.gravity = Gravity.TOP
                } else if (value == Aligning.BOTTOM) {
                    viewParams.gravity = Gravity.BOTTOM
                }
            }
            return true
        }
        return false
    }

    /**
     * Hook for aligning content inside the view itself; the base does nothing.
     */
    protected open fun applyInnerAlign(view: V, align: Align?) {

    }

    /**
     * Any Throwable from renderView, including Errors, is caught and logged here, so a bad style
     * does not propagate to the caller; Exceptions and other throwables go to separate logger
     * methods.
     */
    override fun render(v: V, params: RenderParams) {
        try {
            renderView(v, params)
        } catch (e: Throwable) {
            if (e is Exception) {
                CardLogger.logger.logException(TAG, e)
            } else {
                CardLogger.logger.logThrowable(TAG, e)
            }
        }
    }

    protected open fun renderView(v: V, params: RenderParams) {
        // A view without layout params gets fresh WRAP_CONTENT MarginLayoutParams so the margin
        // steps still have something to work on; they reach the view only if one of the
        // reassignments below runs.
        val viewParams = v.layoutParams ?: ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The original width and height are captured to detect whether sizing changed them.
        val width = viewParams.width
        val height = viewParams.height
        // For a Yoga-backed view whose parent is not a Yoga layout, the view is sized like a plain
        // view and also gets its node properties. Inside a Yoga parent only the node properties
        // are rendered, plus padding for views that are not ViewGroups.
        if (v is NodeProvider) {//flexbox
            var initMargin: Boolean? = null //求出的外边距
            //special case: nest in FlexboxLayout
            if (v.parent !is AbsYogaLayout) {
                initMargin = params.policy.renderMargins(this, v, viewParams, params)
                params.policy.renderFlexBox(this, v, viewParams, params)
                params.policy.renderPadding(this, v, viewParams, params)
                params.policy.renderMinWidth(this, v, viewParams, params)
                params.policy.renderWidthAndHeight(this, v, viewParams, params)
            } else {
                if (v !is ViewGroup) {
                    params.policy.renderPadding(this, v, viewParams, params)
                }
                params.policy.renderFlexBox(this, v, viewParams, params)
            }
            params.policy.renderBackground(this, v, viewParams, params)

            // Both branches run alignment the same way; the change check is not used for
            // Yoga-backed views.
            if (initMargin != null) {
                params.policy.renderViewAlign(this, v, viewParams, params)
                if (width != viewParams.width || height != viewParams.height) {
                    // alignParam 计算后 viewParams 会变
                }
            } else {
                params.policy.renderViewAlign(this, v, viewParams, params)
                if (width != viewParams.width || height != viewParams.height) {
                    // alignParam 计算后 viewParams 会变
                }
            }
            params.policy.renderViewInnerAlign(this, v, viewParams, params)

            // For Yoga-backed views the params are always reassigned, which also attaches the
            // fallback params created above.
            v.layoutParams = viewParams
        } else {
            // Plain view: margins, padding, minimum width and size are applied before the
            // background and alignment steps.
            val initMargin = params.policy.renderMargins(this, v, viewParams, params)
            params.policy.renderPadding(this, v, viewParams, params)
            params.policy.renderMinWidth(this, v, viewParams, params)
            params.policy.renderWidthAndHeight(this, v, viewParams, params)
            params.policy.renderBackground(this, v, viewParams, params)
            // Kotlin's Boolean or evaluates both operands, so renderViewAlign always runs even
            // when the margins already changed.
            val alignChanged = initMargin or params.policy.renderViewAlign(this, v, viewParams, params)
            val changed = (width != viewParams.width || height != viewParams.height) or alignChanged
            params.policy.renderViewInnerAlign(this, v, viewParams, params)
            // only reassign the params when something actually changed
            if (changed) {
                // Padding, minimum width and background are set on the view directly and need no
                // reassignment; if the view had no params and nothing here changed, the fallback
                // params are never attached.
                v.layoutParams = viewParams
            }
        }
        // Debug builds only: records the layout-related styles applied to this view, looking the
        // record up once and skipping each entry while it is null.
        if (AppHolder.isDebug2()) {
            val styleSet = params.styleSet
            var record = RenderRecordUtil.getRecord(v)
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.width)
            }
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.height)
            }
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.margin)
            }
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.align)
            }
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.innerAlign)
            }
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.includeFontPadding)
            }
            if (record != null) {
                record.addDebugStyle(styleSet.cssName, styleSet.minWidth)
            }
        }
    }


    /**
     * Public wrappers like this one expose the protected implementations to code outside the
     * subclass chain, while subclasses override the protected open versions.
     */
    fun applyBackground(view: V, styleSet: StyleSet) {
        this.renderBackground2(view, styleSet)
    }

    //Yoga capability only now!
    fun applyFlex(view: V, styleSet: StyleSet) {
        this.applyFlexStyle(view,styleSet)
    }

    fun applyMargin(view: V, viewParams: LayoutParams, margin: Margin?): Boolean {
        return this.applyMargins(view, viewParams,margin)
    }

    fun applyMinWidthStyle(view: V,  width: MinWidth?) {
        this.applyMinWidth(view, width)
    }

    fun applyPaddingStyle(view: V,  padding: Padding?) {
        this.applyPadding(view,  padding)
    }

    fun applyAlignStyle(view: V, align: Align?): Boolean {
        return this.applyAlign(view, align)
    }

    fun applyInnerAlignStyle(view: V, align: Align?) {
        this.applyInnerAlign(view, align)
    }

    /**
     * applySize is not open, so this wrapper always runs the base sizing logic.
     */
    fun applySizeStyle(view: V, viewParams: ViewGroup.LayoutParams, width: Width?, height: Height?, maxWidth: Int, maxHeight: Int) {
        this.applySize(view, viewParams, width,height, maxWidth, maxHeight)
    }

    companion object {

        private var TAG = "ViewStyleSetRender"

        /**
         * Builds a color state list from up to three state colors. A missing selected color is
         * filled with the pressed one and a missing pressed color with the selected one, while a
         * normal color alone gives a single-color list. Returns null when no colors are given, and
         * also whenever the normal color is absent, whatever the other two are.
         */
        fun createColorStateList(
            normalColor: Color?,
            pressColor: Color?,
            selectedColor: Color?
        ): ColorStateList? {
            if (normalColor == null && pressColor == null && selectedColor == null) {
                return null
            } else if (normalColor != null && pressColor != null && selectedColor != null) {
                return ColorStates.createStateList(
                    normalColor.attribute, pressColor.attribute, selectedColor.attribute
                )
            } else if (normalColor != null && pressColor != null) {
                return ColorStates.createStateList(
                    normalColor.attribute, pressColor.attribute, pressColor.attribute
                )
            } else if (normalColor != null && selectedColor != null) {
                return ColorStates.createStateList(
                    normalColor.attribute, selectedColor.attribute, selectedColor.attribute
                )
            } else if (normalColor != null) {
                return ColorStateList.valueOf(normalColor.attribute)
            }
            return null
        }

    }

}
