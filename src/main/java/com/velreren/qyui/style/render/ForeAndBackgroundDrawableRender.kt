/*
 * Turns style values (fill color, gradient, stroke, corner radii, ripple, overlay, pressed and
 * selected variants, shadow) into a view's background and, for a SimpleDraweeView, into Fresco
 * rounding and overlay settings. render first tries applyRadiusAndBackground, which handles a
 * plain color with a corner radius by clipping the view to the outline of a RoundRectDrawable.
 * When that returns false, render falls through to applyDraweeBackground for drawee views or to
 * applyPlainBackground for all others. Both of those build each layer with createDrawable and
 * combine the normal, selected and pressed layers with createStateDrawable. The result may then be
 * wrapped in a RippleDrawable or in the two-layer gradient ring from applyShadowLayer.
 * CardPerformanceSwitch flags gate the outline fast path and the ancestor check in
 * canSkipBackground.
 */
package com.velreren.qyui.style.render

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.view.ViewCompat
import app.AppHolder
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.qyui.CardPerformanceSwitch
import com.velreren.qyui.drawable.cache.DrawableCacheHelper
import com.velreren.qyui.style.css.BackgroundShadow
import gradient.GradientInfo
import kotlin.math.abs
import app.drawable2.GradientConfigurer
import shape.PaddedGradientConfigurer
import app.util.array.Logger
import app.util.array.ViewUtils
import widget.RoundableView

/**
 * Holds no per-view state; everything it changes lives on the view, its background or its drawee
 * hierarchy, apart from the companion's useShadowClip flag.
 */
class ForeAndBackgroundDrawableRender {

    /**
     * Whether rounding this view can be skipped, e.g. because a rounded background of one of
     * its nearest ancestors already covers its corners.
     */
    private fun canSkipBackground(
        view: View?,
        radius: Int?,
        radii: FloatArray?
    ): Boolean {
        // With the VIEW_BG switch off, nothing is skipped, so the caller goes on to set up
        // rounding itself.
        if (!CardPerformanceSwitch.isSwitchOn(CardPerformanceSwitch.SwitchEnum.VIEW_BG)) {
            return false
        }
        // A null view, or one with neither a single radius nor per-corner radii, has nothing to
        // round and counts as skippable.
        if (view == null) {
            return true
        }
        if (radius == null && radii == null) {
            return true
        }
        // Looks for a background on the parent, then on the grandparent; a parent that is not a
        // View ends the search with false.
        val parent = view.parent
        var parentBg = if (parent != null && parent is View) {
            parent.background
                ?: if (view.parent?.parent != null) (view.parent?.parent as View).background else null
        } else {
            return false
        }
        // Third and last level searched: the great-grandparent's background.
        if (parentBg == null) {
            parentBg = if (view.parent?.parent?.parent != null)
                (view.parent?.parent?.parent as View).background else null
        }
        if (parentBg == null) {
            return false
        }
        // Only a RoundRectDrawable exposes a radius that can be compared with this view's corners.
        if (parentBg !is RoundRectDrawable) {
            return false
        }
        // A single integer radius, despite the name, compared below against each of the view's
        // corners.
        val parentRadii = parentBg.getRadius()
        if (parentRadii <= 0) {
            return false
        }
        // All four edges are 0 before the first layout pass, for example; in that case a uniform
        // radius equal to the ancestor's is treated as already covered.
        if (
            view.left == 0
            && view.top == 0
            && view.right == 0
            && view.bottom == 0
        ) {
            if (radius != null) {
                if (parentBg.getRadius() == radius) {
                    return true
                }
            }
        }
        // Past this point only a per-corner array can still make the view skippable.
        if (radii == null) {
            return false
        }
        // Any array that is not of the 8-value form is treated as skippable.
        if (radii.size != 8) {
            return true
        }
        // In the 8-value form each corner is an x/y pair (top-left, top-right, bottom-right,
        // bottom-left); only the x values at even indices are read, truncated to Int.
        var itemLT = radii[0].toInt()
        var itemRT = radii[2].toInt()
        var itemRB = radii[4].toInt()
        var itemLB = radii[6].toInt()
        if (itemLT == 0 && itemRT == 0 && itemRB == 0 && itemLB == 0) {
            return true
        }
        // A corner is dropped when the edge coordinates named in its test are 0 and its radius
        // equals the ancestor's. Example: radii [12,12,0,0,0,0,0,0], ancestor radius 12, left =
        // top = 0 gives itemLT = 0; all four are then 0 and the method returns true.
        if (view.left == 0 && view.top == 0 && itemLT == parentRadii) {
            itemLT = 0
        }
        if (view.right == 0 && view.top == 0 && itemRT == parentRadii) {
            itemRT = 0
        }
        if (view.right == 0 && view.bottom == 0 && itemRB == parentRadii) {
            itemRB = 0
        }
        if (view.left == 0 && view.bottom == 0 && itemLB == parentRadii) {
            itemLB = 0
        }
        if (itemLT == 0 && itemRT == 0 && itemRB == 0 && itemLB == 0) {
            return true
        }
        return false
    }

    /**
     * Builds a ripple with no content and no mask, so it is unbounded, and sets its radius in
     * whole pixels; this is used when the pressed radius exceeds the normal one.
     */
    private fun createRippleDrawable(
        @ColorInt rippleColor: Int,
        rippleRadius: Float
    ): Drawable {
        val rippleDrawable = buildRippleDrawable(rippleColor, null, null)
        if (rippleDrawable is RippleDrawable) {
            rippleDrawable.radius = rippleRadius.toInt()
        }
        return rippleDrawable
    }

    /**
     * Wraps content in a single-color ripple; when a mask is given, only the mask's alpha bounds
     * where the ripple draws.
     */
    private fun buildRippleDrawable(
        @ColorInt rippleColor: Int,
        content: Drawable?,
        mask: Drawable?
    ): Drawable {
        return RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask)
    }

    /**
     * Thrown from angleToOrientation for angles that are not multiples of 45, and only when
     * AppHolder.isDebug2() returns true.
     */
    class DrawableRenderException(message: String) : RuntimeException(message)

    /**
     * 根据角度获取对应的渐变方向
     *
     * @return GradientDrawable orientation
     */
    private fun angleToOrientation(
            @FloatRange(
                    from = 0.0,
                    to = 360.0
            ) angle: Int
    ): GradientDrawable.Orientation? {
        /**
         * Angles run counter-clockwise from left-to-right: 0 is LEFT_RIGHT and 90 is BOTTOM_TOP.
         * Example: 405 % 360 = 45 gives BL_TR.
         */
        val orientation: GradientDrawable.Orientation =
                when ((angle % 360)) {
                    0 -> GradientDrawable.Orientation.LEFT_RIGHT
                    45 -> GradientDrawable.Orientation.BL_TR
                    90 -> GradientDrawable.Orientation.BOTTOM_TOP
                    135 -> GradientDrawable.Orientation.BR_TL
                    180 -> GradientDrawable.Orientation.RIGHT_LEFT
                    225 -> GradientDrawable.Orientation.TR_BL
                    270 -> GradientDrawable.Orientation.TOP_BOTTOM
                    315 -> GradientDrawable.Orientation.TL_BR
                    else -> {
                        // Multiples of 45 that reach this branch are negative angles, e.g. -90 %
                        // 360 = -90, and they map to LEFT_RIGHT. Other angles throw in debug
                        // builds and otherwise return null, which the callers pass on to
                        // setOrientation as is.
                        if (angle % 360 % 45 == 0) {
                            GradientDrawable.Orientation.LEFT_RIGHT
                        } else {
                            if (AppHolder.isDebug2()) {
                                throw DrawableRenderException("gradient-angle must be a multiple of 45 ")
                            }
                            return null
                        }
                    }
                }
        return orientation
    }
    /**
     * Gives the positive single radius if there is one. Otherwise it gives the per-corner value
     * when every entry equals the first and is positive, truncated to Int. Example:
     * [8,8,8,8,8,8,8,8] gives 8, [8,8,0,0,0,0,0,0] gives null, and a null or empty array leaves r
     * at -1 and gives null.
     */
    private fun resolveCornerRadius(
        radius: Int?,
        radii: FloatArray?
    ): Int? {
        if (radius != null && radius > 0) {
            return radius
        }
        var allSame = true
        var r = -1f
        if (radii != null) {
            for (i in radii.indices) {
                if (i == 0) {
                    r = radii[i]
                } else if (r != radii[i]) {
                    allSame = false
                    break
                }
            }
        }
        if (allSame && r > 0) {
            return r.toInt()
        }
        return null
    }

    /**
     * Fast path for a plain color with corner radius: rounds the view through its outline.
     *
     * @return true when the background has been handled here
     */
    private fun applyRadiusAndBackground(
        view: View,
        overlayColor: Int?,
        color: Int?,
        pressedColor: Int?,
        strokeColor: Int?,
        strokeWidth: Int?,
        cornersRadii: FloatArray?,
        cornersRadius: Float?,
        rippleColor: Int?,
        role: Int?,
        pressedStrokeColor: Int?,
        pressedStrokeWidth: Int?,
        pressedCornersRadii: FloatArray?,
        pressedCornersRadius: Float?,
        gradientColor: GradientInfo?,
        pressedGradientColor: GradientInfo?,
        shadowStroke: BackgroundShadow?
    ): Boolean {
        // Views inside a ShadowLayout are left to the slow paths, which do not rely on outline
        // clipping.
        val parentName = view.parent?.javaClass?.simpleName
        if ("ShadowLayout" == parentName) {
            Logger.debug(
                "handleRadiusAndBackgroundColor", "ShadowLayout not support outline"
            )
            return false
        }

        // The fast path is disabled entirely when the VIEW_ROUND switch is off.
        if (!CardPerformanceSwitch.isSwitchOn(CardPerformanceSwitch.SwitchEnum.VIEW_ROUND)) {
            return false
        }
        // Any state-dependent, stroked, gradient, ripple or shadow style needs a drawable-based
        // background, so the slow path takes over.
        if (overlayColor != null
            || pressedColor != null
            || rippleColor != null
            || strokeColor != null
            || strokeWidth != null
            || pressedStrokeColor != null
            || pressedStrokeWidth != null
            || pressedCornersRadii != null
            || pressedCornersRadius != null
            || role != null
            || gradientColor != null
            || pressedGradientColor != null
            || shadowStroke != null) {
            return false
        }

        // A null color becomes 0. The ColorDrawable background that may result here is what the
        // branch below copies when it swaps in a RoundRectDrawable.
        ViewUtils.setBackgroundColorIfChanged(view, color ?: 0)
        // With no radius at all, the plain color is the whole result, and any earlier outline
        // clipping is turned off.
        if (cornersRadius == null && cornersRadii == null) {
            view.setClipToOutline(false)
            return true
        }
        // The single radius is truncated to Int before it is compared with the ancestor's
        // RoundRectDrawable radius.
        if (canSkipBackground(view, cornersRadius?.toInt(), cornersRadii)) {
            view.setClipToOutline(false)
            return true
        }
        if (cornersRadius == 0f && cornersRadii == null) {
            view.setClipToOutline(false)
            return true
        }
        // Non-uniform per-corner radii resolve to 0. Example: [10,10,10,10,0,0,0,0] gives 0, so an
        // ordinary view returns false and gets a GradientDrawable from the slow path, while a
        // RoundableView goes on here with the radii array alone.
        val resolvedRadius = resolveCornerRadius(cornersRadius?.toInt(), cornersRadii) ?: 0
        if (resolvedRadius == 0 && view !is RoundableView) {
            view.setClipToOutline(false)
            return false
        }
        val rectDrawable = view.background
        // An existing RoundRectDrawable is reused and updated in place instead of being replaced.
        if (rectDrawable is RoundRectDrawable) {
            view.background = rectDrawable
            if (cornersRadii != null) {
                rectDrawable.setRadii(cornersRadii)
            }
            if (resolvedRadius > 0) {
                rectDrawable.setRadius(resolvedRadius)
            }
        } else if (rectDrawable != null) {
            // Any other background is replaced; only a ColorDrawable's color and the old bounds
            // carry over to the new RoundRectDrawable.
            val newDrawable = RoundRectDrawable()
            if (rectDrawable is ColorDrawable) {
                newDrawable.setColor(rectDrawable.color)
            }
            newDrawable.bounds = rectDrawable.bounds
            view.background = newDrawable
            if (cornersRadii != null) {
                newDrawable.setRadii(cornersRadii)
            }
            if (resolvedRadius > 0) {
                newDrawable.setRadius(resolvedRadius)
            }
        } else {
            val newDrawable = RoundRectDrawable()
            view.background = newDrawable
            if (cornersRadii != null) {
                newDrawable.setRadii(cornersRadii)
            }
            if (resolvedRadius > 0) {
                newDrawable.setRadius(resolvedRadius)
            }
        }
        // The cast holds because every branch above leaves a RoundRectDrawable as the background;
        // clipping follows whatever that drawable reports through isRounded.
        view.setClipToOutline((view.background as RoundRectDrawable).isRounded)
        return true
    }

    /**
     * Width and height come from layout params here, so MATCH_PARENT and WRAP_CONTENT (negative)
     * fail. Example: radius 24.5, 48x48 gives |49 - 48| = 1, which counts as a circle.
     */
    private fun isCircleSize(radius: Float, width: Int, height: Int): Boolean {
        return radius > 0 && width > 0 && height > 0 && width == height && abs(radius * 2 - width) <= 1
    }

    /**
     * When a pressed gradient and a positive stroke width are both given, this returns a
     * LayerDrawable. The bottom layer is the gradient at the full radius; the top layer is the
     * given drawable inset by strokeWidth on every side, so the gradient shows as a ring
     * strokeWidth wide. Otherwise the drawable is returned unchanged.
     */
    private fun applyShadowLayer(
        drawable: Drawable?,
        strokeWidth: Int?,
        cornersRadii: FloatArray?,
        cornersRadius: Float?,
        pressedGradientColor: GradientInfo?
    ): Drawable? {
        if (pressedGradientColor == null || strokeWidth == null || strokeWidth <= 0) {
            return drawable
        }
        // A drawable that is not a GradientConfigurer is replaced by a new configurer from
        // DrawableCacheHelper rather than wrapped.
        val gradientConfigurer = when (drawable) {
            is GradientConfigurer -> drawable
            else -> DrawableCacheHelper.createGradientConfigurer()
        }
        val shadow = DrawableCacheHelper.createGradientConfigurer()
        shadow.setColors(pressedGradientColor.colors())
        pressedGradientColor.angle()?.let {
            shadow.setOrientation(angleToOrientation(it.toInt()))
        }
        if (cornersRadius != null && cornersRadius > 0) {
            shadow.setCornerRadius(cornersRadius)
            // The inner radius shrinks by the stroke width so the corners nest inside the ring.
            // Example: radius 12 with stroke 4 gives 8; radius 3 with stroke 4 would go negative,
            // so it falls back to 3 / 4 = 0.75.
            val bgCornerRadius = if (cornersRadius - strokeWidth > 0) cornersRadius - strokeWidth else cornersRadius / 4
            gradientConfigurer.setCornerRadius(bgCornerRadius)
        } else if (cornersRadii != null) {
            shadow.setCornerRadii(cornersRadii)
            val radii = FloatArray(cornersRadii.size)
            for (i in cornersRadii.indices) {
                radii[i] = if (cornersRadii[i] - strokeWidth > 0) cornersRadii[i] - strokeWidth else cornersRadii[i] / 4
            }
            gradientConfigurer.setCornerRadii(radii)
        }
        // setSize(0, 0) is the same call createDrawable makes with the stroke width and color,
        // applied here to the inner layer with zeros.
        gradientConfigurer.setSize(0, 0)

        val stateDrawable = LayerDrawable(arrayOf(shadow.get(), gradientConfigurer.get()))
        // Layer 1 is the inner drawable; insetting it by strokeWidth exposes that many pixels of
        // the gradient layer around it.
        stateDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        return stateDrawable
    }

    /**
     * Builds the background of an ordinary view as a StateListDrawable with normal,
     * selected/checked and pressed entries, optionally wrapped in a ripple, and toggles outline
     * clipping when any radius is involved. overlayColor and shadowStroke take no part in the
     * color-only test below.
     */
    private fun applyPlainBackground(
        view: View,
        overlayColor: Int?,
        color: Int?,
        pressedColor: Int?,
        strokeColor: Int?,
        strokeWidth: Int?,
        cornersRadii: FloatArray?,
        cornersRadius: Float?,
        rippleColor: Int?,
        role: Int?,
        pressedStrokeColor: Int?,
        pressedStrokeWidth: Int?,
        pressedCornersRadii: FloatArray?,
        pressedCornersRadius: Float?,
        gradientColor: GradientInfo?,
        pressedGradientColor: GradientInfo?,
        shadowStroke: BackgroundShadow?
    ) {
        // Background color only
        if (role == null &&
            rippleColor == null &&
            strokeColor == null &&
            pressedColor == null &&
            pressedStrokeColor == null &&
            pressedStrokeWidth == null &&
            strokeWidth == null &&
            cornersRadius == null &&
            pressedCornersRadius == null &&
            pressedCornersRadii == null &&
            cornersRadii == null &&
            gradientColor == null &&
            pressedGradientColor == null) {
            if (color != null) {
                ViewUtils.setBackgroundColorIfChanged(view, color)
            }
            return
        }

        // The normal state carries the stroke, radii, fill or gradient and shadow, and gets the
        // gradient ring when a pressed gradient and a stroke width are set.
        val normalBackground = applyShadowLayer(createDrawable(
            strokeColor,
            strokeWidth,
            cornersRadii,
            cornersRadius,
            color,
            gradientColor,
            shadowStroke
        ), strokeWidth, cornersRadii, cornersRadius, pressedGradientColor)

        var pressedBackground: Drawable? = null
        var actualPressedCornersRadii = pressedCornersRadii
        // Any pressed-specific value, or role, produces a pressed layer; role is its fill color
        // and falls back to color, and stroke and radii fall back to the normal ones. Example:
        // role set and nothing else pressed-specific gives the normal stroke and radii filled with
        // role.
        if (pressedStrokeColor != null ||
            pressedStrokeWidth != null ||
            pressedCornersRadii != null ||
            pressedCornersRadius != null ||
            role != null) {
            // pressedCornersRadius has no fallback here, so a pressed layer without it uses the
            // per-corner radii instead of the normal single radius.
            pressedBackground = createDrawable(
                pressedStrokeColor ?: strokeColor,
                pressedStrokeWidth ?: strokeWidth,
                pressedCornersRadii ?: cornersRadii,
                pressedCornersRadius,
                role ?: color,
            )
            actualPressedCornersRadii = pressedCornersRadii ?: cornersRadii
        }
        var selectedBackground: Drawable? = null
        // pressedColor feeds the selected and checked entries of the state list, not the pressed
        // one.
        if (pressedColor != null) {
            selectedBackground = createDrawable(
                strokeColor,
                strokeWidth,
                cornersRadii,
                cornersRadius,
                pressedColor
            )
        }
        var resultBackground: Drawable? = createStateDrawable(
            normalBackground,
            selectedBackground,
            pressedBackground
        )
        // outline
        var hasOutline = (cornersRadii != null || cornersRadius != null)
        // If the pressed radius is larger than the normal one (null counts as 0), the whole state
        // list is dropped for an unbounded ripple of that radius, and clipping is turned off so
        // the ripple can spread past the corners. Otherwise the ripple wraps the state list,
        // masked by an opaque shape with the same stroke and radii.
        if (rippleColor != null) {
            if (pressedCornersRadius != null && pressedCornersRadius > (cornersRadius ?: 0f)) {
                hasOutline = false
                resultBackground = createRippleDrawable(rippleColor, pressedCornersRadius)
            } else {
                val mask =
                    createDrawable(strokeColor, strokeWidth, cornersRadii, cornersRadius, Color.BLACK)
                resultBackground = buildRippleDrawable(rippleColor, resultBackground, mask)
            }
        }
        setBackgroundIfChanged(view, resultBackground)
        // Clipping is touched only when some radius was given, so views styled without radii keep
        // their current clipping.
        if (cornersRadius != null || cornersRadii != null || actualPressedCornersRadii != null || pressedCornersRadius != null) {
            view.setClipToOutline(hasOutline)
        }
    }


    /**
     * Styles a Fresco drawee. Fills and gradients go into the view background; corners and border
     * go into RoundingParams applied to the image; pressed, selected, overlay and ripple layers go
     * into the hierarchy's overlay image drawn above the image.
     */
    private fun applyDraweeBackground(
        view: SimpleDraweeView,
        overlayColor: Int?,
        color: Int?,
        pressedColor: Int?,
        strokeColor: Int?,
        strokeWidth: Int?,
        cornersRadii: FloatArray?,
        cornersRadius: Float?,
        rippleColor: Int?,
        role: Int?,
        pressedStrokeColor: Int?,
        pressedStrokeWidth: Int?,
        pressedCornersRadii: FloatArray?,
        pressedCornersRadius: Float?,
        gradientColor: GradientInfo?,
        pressedGradientColor: GradientInfo?,
        shadowStroke: BackgroundShadow?
    ) {
        // Background color only
        if (overlayColor == null
            && role == null
            && rippleColor == null
            && strokeColor == null
            && pressedColor == null
            && pressedStrokeColor == null
            && strokeWidth == null
            && pressedStrokeWidth == null
            && cornersRadius == null
            && pressedCornersRadius == null
            && pressedCornersRadii == null
            && cornersRadii == null
            && gradientColor == null) {
            if (color != null) {
                ViewUtils.setBackgroundColorIfChanged(view, color)
            }
            return
        }

        // When there are per-corner radii but no fill, gradient or shadow, the image's rounding
        // does the work and no background drawable is made; this flag is recomputed later for
        // clipping.
        var hasOutline = cornersRadii != null && color == null && gradientColor == null && shadowStroke == null && (!useShadowClip || cornersRadii == null)
        var normalBackground = if (hasOutline) null else createDrawable(
            null,
            null,
            cornersRadii,
            cornersRadius,
            color,
            gradientColor,
            shadowStroke
        )
        // gradient shadow layer
        normalBackground = applyShadowLayer(normalBackground, strokeWidth, cornersRadii, cornersRadius, pressedGradientColor)

        var pressedBackground: Drawable? = null
        var actualPressedCornersRadii = pressedCornersRadii
        // Stays role, possibly null, unless the block below runs; it later decides whether the
        // overlay branch runs.
        var actualPressedColor: Int? = role
        if (pressedStrokeColor != null ||
            pressedStrokeWidth != null ||
            pressedCornersRadii != null ||
            pressedCornersRadius != null ||
            role != null) {
            actualPressedCornersRadii = pressedCornersRadii ?: cornersRadii
            actualPressedColor = role ?: color
            pressedBackground = createDrawable(
                pressedStrokeColor ?: strokeColor,
                pressedStrokeWidth ?: strokeWidth,
                actualPressedCornersRadii,
                pressedCornersRadius,
                actualPressedColor
            )
        }
        var selectedBackground: Drawable? = null
        if (pressedColor != null) {
            // A stroke color of 0 with no width gives no stroke, since createDrawable needs both
            // values before it draws one.
            selectedBackground = createDrawable(
                0,
                null,
                cornersRadii,
                cornersRadius,
                pressedColor
            )
        }
        val draweeHierarchy: GenericDraweeHierarchy? = view.hierarchy
        draweeHierarchy?.apply {
            var roundingParams: RoundingParams? = roundingParams
            // Existing params are reused and changed in place; new ones are made as
            // ExtendedRoundingParams so later calls and clearRounding can tell params set by this
            // class.
            if (roundingParams == null && (strokeWidth != null || cornersRadii != null)) {
                roundingParams = ExtendedRoundingParams()
            }
            if (cornersRadii != null) {
                // Without layout params, neither the circle flag nor the radii are set.
                view.layoutParams?.apply {
                    if (cornersRadius != null && isCircleSize(cornersRadius, width, height)) {
                        roundingParams!!.setRoundAsCircle(true)
                    } else {
                        roundingParams!!.setCornersRadii(cornersRadii)
                    }
                }
                // Setting an overlay color makes Fresco paint the rounded-off corners in that
                // color. Without a color, on API 29 and up, an Activity whose intent has
                // "_is_splash" true gets white corners.
                if (color != null) {
                    roundingParams!!.setOverlayColor(color)
                } else if (Build.VERSION.SDK_INT >= 29 && view.context is Activity) {
                    val activity = view.context as Activity
                    if (activity.intent != null
                        && activity.intent.getBooleanExtra("_is_splash", false)
                    ) {
                        roundingParams!!.setOverlayColor(Color.WHITE)
                    }
                }
            } else if (roundingParams is ExtendedRoundingParams) {
                roundingParams!!.setRoundAsCircle(false)
                roundingParams!!.setCornersRadius(0f)
            }
            // Padding by the stroke width keeps the image inside the border. On API 29 and up,
            // with an Activity context and the overlay-color method, the padding is added only
            // when the intent exists and is not the splash one.
            if (strokeWidth != null && strokeColor != null) {
                roundingParams!!.setBorder(strokeColor, strokeWidth.toFloat())
                if (Build.VERSION.SDK_INT >= 29 && view.context is Activity
                    && roundingParams!!.roundingMethod == RoundingParams.RoundingMethod.OVERLAY_COLOR
                ) {
                    val activity: Activity = view.context as Activity
                    if (activity.intent != null
                        && !activity.intent.getBooleanExtra("_is_splash", false)
                    ) {
                        roundingParams.setPadding(strokeWidth.toFloat())
                    }
                } else {
                    roundingParams.setPadding(strokeWidth.toFloat())
                }
            } else if (roundingParams is ExtendedRoundingParams) {
                roundingParams!!.setBorder(0, 0f)
                roundingParams!!.setPadding(0f)
            }

            // Outline clipping is used only when radii are set and a background drawable exists to
            // clip against.
            hasOutline = cornersRadii != null && normalBackground != null
            // outline
            if (rippleColor != null
                || cornersRadii != null
                || actualPressedColor != null
                || overlayColor != null
            ) {
                // The overlay's normal state is the stroke plus overlayColor; with neither, the
                // state list has only selected and pressed entries.
                val overlay: Drawable? = if (overlayColor == null &&
                    strokeWidth == null &&
                    strokeColor == null
                ) {
                    null
                } else {
                    createDrawable(
                        strokeColor,
                        strokeWidth,
                        cornersRadii,
                        cornersRadius,
                        overlayColor
                    )
                }
                val draweeBackground: Drawable? =
                    createStateDrawable(overlay, selectedBackground, pressedBackground)

                // A larger pressed radius replaces the view background with an unbounded ripple
                // and turns clipping off. Otherwise a masked ripple wrapping normalBackground
                // becomes the overlay image, while normalBackground also stays the view
                // background.
                if (rippleColor != null) {
                    if (pressedCornersRadius != null && pressedCornersRadius > (cornersRadius ?: 0f)) {
                        hasOutline = false
                        normalBackground = createRippleDrawable(rippleColor, pressedCornersRadius)
                    } else {
                        val mask: Drawable? = createDrawable(
                            strokeColor,
                            strokeWidth,
                            cornersRadii,
                            cornersRadius,
                            Color.BLACK
                        )
                        setOverlayImage(buildRippleDrawable(rippleColor, normalBackground, mask))
                    }
                } else {
                    if (draweeBackground != null) {
                        setOverlayImage(draweeBackground)
                    } else if (overlayColor != null) {
                        val overlayColorDrawable = DrawableCacheHelper.createColorDrawable()
                        overlayColorDrawable.setColor(overlayColor)
                        setOverlayImage(overlayColorDrawable)
                    }
                }
            }
            // The changes made to the params above reach the hierarchy through this call.
            setRoundingParams(roundingParams)
            if (view.hierarchy != draweeHierarchy) {
                view.hierarchy = draweeHierarchy
            }
            setBackgroundIfChanged(view, normalBackground)
            if (cornersRadius != null || cornersRadii != null || actualPressedCornersRadii != null || pressedCornersRadius != null) {
                view.setClipToOutline(hasOutline)
            }
        }
    }

    /**
     * Compares by reference: a new drawable that draws the same thing is still set.
     */
    private fun setBackgroundIfChanged(view: View, drawable: Drawable?) {
        if (view.background != drawable) {
            ViewCompat.setBackground(view, drawable)
        }
    }

    /**
     * create drawable
     *
     * @param strokeColor        stroke color
     * @param strokeWidth        stroke width
     * @param cornersRadii       corners radii
     * @param cornersRadius      corner radius, used instead of the radii when positive
     * @param solidColor         solid color
     */
    fun createDrawable(
        strokeColor: Int?,
        strokeWidth: Int?,
        cornersRadii: FloatArray?,
        cornersRadius: Float?,
        solidColor: Int?,
        gradientColor: GradientInfo? = null,
        shadowStroke: BackgroundShadow? = null
    ): Drawable? {
        // Returns null when there is nothing to draw. A stroke needs both color and width, and a
        // single radius alone does not count. Example: strokeColor set, strokeWidth null, no fill,
        // gradient, radii or shadow gives null.
        if ((strokeColor == null || strokeWidth == null)
            && solidColor == null
            && gradientColor == null
            && cornersRadii == null
            && shadowStroke == null
        ) {
            return null
        }
        // Each call gets its own configurer from DrawableCacheHelper.
        val drawable = DrawableCacheHelper.createGradientConfigurer()
        if (strokeWidth != null && strokeColor != null) {
            drawable.setSize(strokeWidth, strokeColor)
        }
        // A positive single radius takes precedence over the per-corner array.
        if (cornersRadius != null && cornersRadius > 0) {
            drawable.setCornerRadius(cornersRadius)
        } else {
            if (cornersRadii != null) {
                drawable.setCornerRadii(cornersRadii)
            }
        }
        // A gradient takes precedence over solidColor; its angle is truncated to Int before being
        // mapped to an orientation.
        if (gradientColor != null) {
            drawable.setColors(gradientColor.colors())
            gradientColor.angle()?.let {
                drawable.setOrientation(angleToOrientation(it.toInt()))
            }
        } else {
            if (solidColor != null) {
                drawable.setShape(solidColor)
            }
        }
        // The shadow's radius, offsets and color go to setStroke, and its padding goes through
        // PaddedGradientConfigurer.
        if (shadowStroke != null) {
            drawable.setStroke(shadowStroke.radius, shadowStroke.dx, shadowStroke.dy, shadowStroke.color)
            val padding = shadowStroke.padding
            if (padding != null) {
                (drawable as PaddedGradientConfigurer).setPadding(padding.left, padding.top, padding.right, padding.bottom)
            }
        }
        return drawable.get()
    }

    /**
     * Clears border, corner radii and circle rounding of the drawee unless [keepRounding] is set.
     *
     * @param keepRounding
     */
    fun clearRounding(view: SimpleDraweeView, keepRounding: Boolean) {
        // Only params of type ExtendedRoundingParams, which applyDraweeBackground creates, are
        // cleared; rounding set up elsewhere is left as is.
        if (keepRounding) {
            return
        }
        val hierarchy = view.hierarchy
        if (hierarchy != null) {
            val roundingParams = hierarchy.roundingParams
            if (roundingParams is ExtendedRoundingParams) {
                val extendedRoundingParams: ExtendedRoundingParams = roundingParams
                var updated = false
                // The border is cleared only when its color is not transparent and its width is
                // not 0; its padding is reset along with it.
                if (extendedRoundingParams.getBorderColor() != Color.TRANSPARENT &&
                    extendedRoundingParams.getBorderWidth() != 0f) {
                    // clear border
                    roundingParams.setBorder(Color.TRANSPARENT, 0f)
                    extendedRoundingParams.setPadding(0f)
                    updated = true
                }
                // The non-zero entries are zeroed inside the array that the params return.
                val cornersRadii: FloatArray? = extendedRoundingParams.cornersRadii
                if (cornersRadii != null) {
                    for (i in cornersRadii.indices) {
                        if (cornersRadii[i] != 0f) {
                            // clear corner radii
                            cornersRadii[i] = 0f
                            updated = true
                        }
                    }
                }
                if (extendedRoundingParams.roundAsCircle) {
                    // clear circle
                    extendedRoundingParams.setRoundAsCircle(false)
                    updated = true
                }
                // The hierarchy is reassigned only when something changed.
                if (updated) {
                    hierarchy.roundingParams = extendedRoundingParams
                    view.hierarchy = hierarchy
                }
            }
        }
    }

    /**
     * 根据传入的参数渲染背景图
     *
     * @param view
     * @param overlayColor       绘制到图片上的颜色，drawble，drawee不覆盖
     * @param color              背景显示的颜色
     * @param strokeColor        描边：颜色
     * @param strokeWidth        描边：宽度
     * @param cornersRadii       每个角半径
     * @param cornersRadius      半径
     */
    fun render(
        view: View,
        overlayColor: Int?,
        color: Int?,
        pressedColor: Int?,
        strokeColor: Int?,
        strokeWidth: Int?,
        cornersRadii: FloatArray?,
        cornersRadius: Float?,
        rippleColor: Int?,
        role: Int?,
        pressedStrokeColor: Int?,
        pressedStrokeWidth: Int?,
        pressedCornersRadii: FloatArray?,
        pressedCornersRadius: Float?,
        gradientColor: GradientInfo?,
        pressedGradientColor: GradientInfo?,
        shadowStroke: BackgroundShadow?
    ) {
        // Drawee views pass overlayColor to the fast path, so any overlay color sends them on to
        // applyDraweeBackground.
        if (view is SimpleDraweeView) {
            if (applyRadiusAndBackground(view, overlayColor, color, pressedColor, strokeColor, strokeWidth, cornersRadii, cornersRadius, rippleColor, role, pressedStrokeColor, pressedStrokeWidth, pressedCornersRadii, pressedCornersRadius, gradientColor, pressedGradientColor, shadowStroke)) {
                return
            }
            applyDraweeBackground(view, overlayColor, color, pressedColor, strokeColor, strokeWidth, cornersRadii, cornersRadius, rippleColor, role, pressedStrokeColor, pressedStrokeWidth, pressedCornersRadii, pressedCornersRadius, gradientColor, pressedGradientColor, shadowStroke)
            return
        }

        // Other views pass null for overlayColor here, so an overlay color does not keep them off
        // the fast path.
        if (applyRadiusAndBackground(view, null, color, pressedColor, strokeColor, strokeWidth, cornersRadii, cornersRadius, rippleColor, role, pressedStrokeColor, pressedStrokeWidth, pressedCornersRadii, pressedCornersRadius, gradientColor, pressedGradientColor, shadowStroke)) {
            return
        }
        applyPlainBackground(view, overlayColor, color, pressedColor, strokeColor, strokeWidth, cornersRadii, cornersRadius, rippleColor, role, pressedStrokeColor, pressedStrokeWidth, pressedCornersRadii, pressedCornersRadius, gradientColor, pressedGradientColor, shadowStroke)
    }

    /**
     * Marker subclass with no members; the instance check against it tells params made by this
     * class from params set elsewhere.
     */
    private class ExtendedRoundingParams : RoundingParams()

    companion object {
        /**
         * Read in applyDraweeBackground when deciding whether to skip the background drawable for
         * per-corner radii.
         */
        private var useShadowClip = false

        /**
         * Returns null when all three layers are null. StateListDrawable picks the first matching
         * entry, so selected and checked come before pressed, and a selected view that is pressed
         * shows the selected layer. The last entry, with an empty state set, covers disabled
         * views.
         */
        fun createStateDrawable(
            normalDrawable: Drawable?,
            selectedDrawable: Drawable?,
            pressedDrawable: Drawable?
        ): StateListDrawable? {
            if (normalDrawable == null && selectedDrawable == null && pressedDrawable == null) {
                return null
            }
            val stateDrawable = StateListDrawable()
            if (selectedDrawable != null) {
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        android.R.attr.state_selected
                    ), selectedDrawable
                )
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        android.R.attr.state_checked
                    ), selectedDrawable
                )
            }
            if (pressedDrawable != null) {
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        android.R.attr.state_pressed
                    ), pressedDrawable
                )
            }
            if (normalDrawable != null) {
                stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)
                stateDrawable.addState(IntArray(0), normalDrawable)
            } else {
                // Without a normal layer, a color drawable from DrawableCacheHelper fills the
                // enabled and default entries.
                val transparent = DrawableCacheHelper.createColorDrawable()
                stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), transparent)
                stateDrawable.addState(IntArray(0), transparent)
            }
            return stateDrawable
        }
    }
}
