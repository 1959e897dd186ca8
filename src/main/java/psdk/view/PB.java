/*
 * A TextView that styles itself from a button_type attribute, read once at construction and passed
 * to buildBgAndTextColor. Each type builds its background and text colors in code from the current
 * ThemeManager scheme, with sizes converted by StringUtils2.dpToPx. Most builders share one
 * pattern: a StateListDrawable whose pressed state layers an overlay over the normal shape, and a
 * ColorStateList for text keyed on the enabled and disabled states. The colors are resolved to
 * ints at build time, so calling buildBgAndTextColor again is how a style picks up a different
 * scheme.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import annotation.KeepAnnotation;

import app.passport.switchlogin.StringUtils2;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;

@KeepAnnotation
public class PB extends TextView {

    public PB(Context context) {
        this(context, null);
    }

    public PB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public PB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Solid 3dp shape whose fill is one of two fixed colors chosen by dark mode, with
     * success-colored text and no pressed or disabled variants.
     */
    private void buildBindBtn() {
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        buildSolidBtn(3, StringUtils2.isDarkMode() ? 0xFF172E25 : 0xFFE4FAE9, StringUtils2.parseColor(scheme.successColor));
    }

    private void buildBlueGreenBtn(int radiusDp, boolean isLite) {
        // Background states: pressed shows the normal gradient under a shadow overlay, disabled
        // shows a separate overlay gradient, and both enabled and the empty fallback show the
        // normal gradient.
        int radius = StringUtils2.dpToPx(radiusDp);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        // Three evenly spaced stops with the last two equal make the gradient blend over its first
        // half and stay flat over the second.
        GradientDrawable normalBg = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        StringUtils2.parseColor(scheme.infoAccent),
                        StringUtils2.parseColor(scheme.activeGreen),
                        StringUtils2.parseColor(scheme.activeGreen)
                }
        );
        normalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalBg.setCornerRadius(radius);

        GradientDrawable disabledBg = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        StringUtils2.parseColor(scheme.activeOverlay),
                        StringUtils2.parseColor(scheme.activeOverlayAlt),
                        StringUtils2.parseColor(scheme.activeOverlayAlt)
                }
        );
        disabledBg.setCornerRadius(radius);
        GradientDrawable pressedOverlay = new GradientDrawable();
        pressedOverlay.setColor(StringUtils2.parseColor(scheme.shadowColor));
        pressedOverlay.setCornerRadius(radius);
        LayerDrawable pressedBg = new LayerDrawable(
                new Drawable[]{
                        normalBg,
                        pressedOverlay,
                }
        );
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so pressed is listed before enabled to
        // win when both states hold.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        bg.addState(new int[]{android.R.attr.state_enabled}, normalBg);
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabledBg);
        bg.addState(new int[]{}, normalBg);
        setBackground(bg);
        int defaultColor = StringUtils2.parseColor(scheme.toolbarText);
        int textColor = StringUtils2.parseColor(scheme.tabText);
        // Lite changes only the disabled text color, using a fixed color in place of the scheme's
        // tab text.
        int[] colors = isLite ? new int[]{
                defaultColor,
                StringUtils2.parseColor("#66FFFFFF"),
                StringUtils2.parseColor(scheme.tabIndicator),
                defaultColor
        } : new int[]{
                defaultColor,
                textColor,
                StringUtils2.parseColor(scheme.tabIndicator),
                defaultColor
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{}
        };
        ColorStateList textColors = new ColorStateList(states, colors);
        setTextColor(textColors);
    }

    /**
     * Two-stop gradient chosen by dark mode, with header-colored text and no state variants.
     */
    private void buildDialogBubble() {
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        StringUtils2.isDarkMode() ? StringUtils2.parseColor("#FFD64D6F") : StringUtils2.parseColor("#FFFF7396"),
                        StringUtils2.isDarkMode() ? StringUtils2.parseColor("#FFE65076") : StringUtils2.parseColor("#FFF5567D")
                }
        );

        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the bottom-left corner is the tightest at 1.5dp.
        drawable.setCornerRadii(
                new float[]{
                        StringUtils2.dpToPx(4.0F),
                        StringUtils2.dpToPx(4.0F),
                        StringUtils2.dpToPx(4.0F),
                        StringUtils2.dpToPx(4.0F),
                        StringUtils2.dpToPx(4.5F),
                        StringUtils2.dpToPx(4.5F),
                        StringUtils2.dpToPx(1.5F),
                        StringUtils2.dpToPx(1.5F)
                }
        );
        setBackground(drawable);
        setTextColor(StringUtils2.parseColor(scheme.headerText));
    }

    private void buildGreenBtn() {
        // Default green: 25dp corners with a solid scheme fill.
        buildGreenBtn(25, false);
    }

    private void buildLiteGreenBtn() {
        // Lite green: 2dp corners with the scheme's gradient fill.
        buildGreenBtn(2, true);
    }

    private void buildLiteWhiteBtn() {
        // Lite white: 2dp corners with the lite palette.
        buildWhiteBtn(2, true);
    }

    /**
     * A single plain shape and one text color, so pressed and disabled look the same as normal.
     */
    private void buildSolidBtn(int radiusDp, int bgColor, int textColor) {
        int radius = StringUtils2.dpToPx(radiusDp);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
        setTextColor(textColor);
    }

    /**
     * Changes only the text colors and keeps whatever background the view already has. Disabled
     * text uses a fixed translucent color picked by dark mode.
     */
    private void buildTextBtn() {
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        int[] colors = new int[]{
                StringUtils2.parseColor(scheme.successColor),
                StringUtils2.isDarkMode() ? StringUtils2.parseColor("#6619A63E") : StringUtils2.parseColor("#6600B32D"),
                StringUtils2.parseColor(scheme.successColor),
                StringUtils2.parseColor(scheme.successColor)
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{}
        };
        ColorStateList textColors = new ColorStateList(states, colors);
        setTextColor(textColors);
    }

    /**
     * Solid light-background shape with primary-colored text; the radius is in dp.
     */
    private void buildUnBindBtn(int radius) {
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        buildSolidBtn(radius, StringUtils2.parseColor(scheme.lightBackground), StringUtils2.parseColor(scheme.textPrimary));
    }

    private void buildWhiteBtn() {
        buildWhiteBtn(25, false);
    }

    /**
     * Draws the gradient as an outer shape and covers it with a solid header-colored layer inset
     * 1.5dp on each side, so only a gradient ring shows around the edge.
     */
    private void buildWhiteGradientBtn(int radiusDp) {
        int radius = StringUtils2.dpToPx(radiusDp);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        GradientDrawable btnDefault = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        StringUtils2.parseColor(scheme.gradientStart),
                        StringUtils2.parseColor(scheme.gradientEnd)
                }
        );
        btnDefault.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        btnDefault.setCornerRadius(radius);
        GradientDrawable layerDrawable = new GradientDrawable();
        layerDrawable.setColor(StringUtils2.parseColor(scheme.headerText));
        // This radius is in pixels, unlike the dp radius of the outer shape.
        layerDrawable.setCornerRadius(1.0F);
        LayerDrawable background = new LayerDrawable(
                new Drawable[]{
                        btnDefault,
                        layerDrawable
                }
        );
        int margin = StringUtils2.dpToPx(1.5F);
        background.setLayerInset(1, margin, margin, margin, margin);
        setBackground(background);
        setTextColor(StringUtils2.parseColor(scheme.switchOn));
    }

    /**
     * Non-lite uses a solid button color and lite uses the scheme gradient; both share the same
     * pressed overlay, disabled layer and text colors.
     */
    private void buildGreenBtn(int radiusDp, boolean isLite) {
        int radius = StringUtils2.dpToPx(radiusDp);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        GradientDrawable btnDefault;
        if (!isLite) {
            btnDefault = new GradientDrawable();
            btnDefault.setColor(StringUtils2.parseColor(scheme.buttonColor));
            btnDefault.setCornerRadius(radius);
        } else {
            btnDefault = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    new int[]{
                            StringUtils2.parseColor(scheme.gradientStart),
                            StringUtils2.parseColor(scheme.gradientEnd)
                    }
            );
            btnDefault.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            btnDefault.setCornerRadius(radius);
        }

        GradientDrawable layerDrawable = new GradientDrawable();
        layerDrawable.setColor(StringUtils2.parseColor(scheme.buttonPressedColor));
        layerDrawable.setCornerRadius(radius);
        GradientDrawable pressedOverlay = new GradientDrawable();
        pressedOverlay.setColor(StringUtils2.parseColor(scheme.shadowColor));
        pressedOverlay.setCornerRadius(radius);
        LayerDrawable pressedBg = new LayerDrawable(
                new Drawable[]{
                        btnDefault,
                        pressedOverlay,
                }
        );

        StateListDrawable layerDrawable2 = new StateListDrawable();
        layerDrawable2.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        layerDrawable2.addState(new int[]{android.R.attr.state_enabled}, btnDefault);
        // Disabled buttons show the layer filled with the scheme's buttonPressedColor.
        layerDrawable2.addState(new int[]{-android.R.attr.state_enabled}, layerDrawable);
        layerDrawable2.addState(new int[]{}, btnDefault);
        setBackground(layerDrawable2);
        int[] colors = new int[]{
                StringUtils2.parseColor(scheme.toolbarText),
                StringUtils2.parseColor(scheme.tabText),
                StringUtils2.parseColor(scheme.tabIndicator),
                StringUtils2.parseColor(scheme.toolbarText)
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{}
        };
        ColorStateList textColors = new ColorStateList(states, colors);
        setTextColor(textColors);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int buttonType;
        // Reads button_type with 0 as the default, so a view without the attribute gets the
        // default green button. The array is recycled once the int has been copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PB, defStyleAttr, defStyleRes);
        buttonType = ta.getInt(R.styleable.PB_button_type, 0);
        ta.recycle();
        buildBgAndTextColor(buttonType);
    }

    /**
     * Outlined shape with a 1dp stroke; isLite switches every fill, stroke and text color to a
     * second set of scheme entries.
     */
    private void buildWhiteBtn(int radiusDp, boolean isLite) {
        int strokeWidthDp = StringUtils2.dpToPx(1.0F);
        int radius = StringUtils2.dpToPx(radiusDp);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        GradientDrawable btnDefault = new GradientDrawable();
        btnDefault.setCornerRadius(radius);
        btnDefault.setColor(StringUtils2.parseColor(isLite ? scheme.chipBackground : scheme.headerText));
        btnDefault.setStroke(strokeWidthDp, StringUtils2.parseColor(isLite ? scheme.sliderActive : scheme.checkboxOn));

        GradientDrawable layerDrawable = new GradientDrawable();
        layerDrawable.setColor(StringUtils2.parseColor(isLite ? scheme.chipText : scheme.footerText));
        layerDrawable.setCornerRadius(radius);
        layerDrawable.setStroke(strokeWidthDp, StringUtils2.parseColor(isLite ? scheme.sliderTrack : scheme.checkboxOnTrack));
        GradientDrawable pressedOverlay = new GradientDrawable();
        pressedOverlay.setColor(StringUtils2.parseColor(scheme.rippleColor));
        pressedOverlay.setCornerRadius(radius);
        LayerDrawable pressedBg = new LayerDrawable(
                new Drawable[]{
                        btnDefault,
                        pressedOverlay,
                }
        );
        StateListDrawable layerDrawable2 = new StateListDrawable();
        layerDrawable2.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        layerDrawable2.addState(new int[]{android.R.attr.state_enabled}, btnDefault);
        layerDrawable2.addState(new int[]{-android.R.attr.state_enabled}, layerDrawable);
        layerDrawable2.addState(new int[]{}, btnDefault);
        setBackground(layerDrawable2);

        // Enabled and fallback text share one color, and there is no separate pressed text color.
        int color = StringUtils2.parseColor(isLite ? scheme.progressActive : scheme.switchOn);
        int[] colors = new int[]{
                color,
                StringUtils2.parseColor(isLite ? scheme.progressTrack : scheme.switchOnTrack),
                color
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}
        };
        ColorStateList textColors = new ColorStateList(states, colors);
        setTextColor(textColors);
    }

    // Applies the background and text colors for the given button_type; unknown types get the green button.
    public void buildBgAndTextColor(int buttonType) {
        // Each call replaces the current styling, except type 14, which sets only text colors.
        // Types 9, 10 and 17 are the same unbind style at 3, 4 and 8dp radii; 7, 12 and 15 are the
        // blue-green style at 8dp, 8dp lite and 4dp.
        switch (buttonType) {
            case 1:
                buildWhiteBtn();
                break;
            case 3:
                buildLiteGreenBtn();
                break;
            case 4:
                buildLiteWhiteBtn();
                break;
            case 5:
                buildWhiteGradientBtn(2);
                break;
            case 7:
                buildBlueGreenBtn(8, false);
                break;
            case 8:
                buildBindBtn();
                break;
            case 9:
                buildUnBindBtn(3);
                break;
            case 10:
                buildUnBindBtn(4);
                break;
            case 11:
                buildWhiteBtn(25, true);
                break;
            case 12:
                buildBlueGreenBtn(8, true);
                break;
            case 14:
                buildTextBtn();
                break;
            case 15:
                buildBlueGreenBtn(4, false);
                break;
            case 16:
                buildDialogBubble();
                break;
            case 17:
                buildUnBindBtn(8);
                break;
            default:
            case 0:
                buildGreenBtn();
                break;
        }
    }

}
