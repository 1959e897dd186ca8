/*
 * Colors a text view from the current theme scheme according to a numeric level. The level is read
 * from the textcolor_level attribute (default 1) at construction, or passed later to
 * setTextcolorLevel. onTextcolorLevel maps each level to one setter: levels 1 to 6, 15 and 16 only
 * set a text color, levels 10 to 14 also install a pressed/normal background with corners rounded
 * per position, and level 0 leaves the view untouched. The scheme is read each time a level is
 * applied.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import annotation.KeepAnnotation;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;

import app.passport.switchlogin.StringUtils2;

/**
 * Adding a color scheme on textview
 */
@KeepAnnotation
public class PTV extends FSTV {

    public PTV(Context context) {
        this(context, null);
    }

    public PTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr,0);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the target annotation.
     * This path forwards the style resource to init, while the shorter constructors pass 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only the level is read, so the TypedArray is recycled before any color is applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PTV, defStyleAttr, defStyleRes);
        int level = a.getInt(R.styleable.PTV_textcolor_level, 1);
        a.recycle();

        onTextcolorLevel(level);
    }

    /**
     * Changes the level after inflation. It replaces the text color, and the background for levels
     * 10 to 14, but never removes a background installed by an earlier dialog level.
     */
    public void setTextcolorLevel(int level) {
        onTextcolorLevel(level);
    }

    private void onTextcolorLevel(int level) {
        // Levels 7 to 9 and any other unlisted value, including negatives, fall through to the
        // level 1 primary text color.
        switch (level) {
            case 0:
                useDefaultColor();
                break;
            case 1:
                setTextcolorOnLevel1();
                break;
            case 2:
                setTextcolorOnLevel2();
                break;
            case 3:
                setTextcolorOnLevel3();
                break;
            case 4:
                setTextcolorOnLevel4();
                break;
            case 5:
                setTextcolorOnLevel5();
                break;
            case 6:
                setTopBarTextColor();
                break;
            case 10:
                setDialogLeftText();
                break;
            case 11:
                setDialogRightText();
                break;
            case 12:
                setDialogMiddleText();
                break;
            case 13:
                setDialogOneBottomText();
                break;
            case 14:
                setDialogOneTopText();
                break;
            case 15:
                setTextColorGreen2();
                break;
            case 16:
                setAuditingInfoColor();
                break;
            default:
                setTextcolorOnLevel1();
                break;
        }
    }

    /**
     * Picks one of two fixed ARGB strings by dark mode instead of reading the color scheme.
     */
    private void setAuditingInfoColor() {
        String color;
        if (StringUtils2.isDarkMode()) {
            color = "#F2191C21";
        } else {
            color = "#E6FFFFFF";
        }
        setTextColor(StringUtils2.parseColor(color));

    }

    /**
     * GradientDrawable takes radii as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, so {0,0,0,0,0,0,r,r} rounds only the bottom-left corner, by 8 dp.
     */
    private void setDialogLeftText() {
        StateListDrawable selector = new StateListDrawable();
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(StringUtils2.parseColor(scheme.surface));
        float r = StringUtils2.dp(8f);
        float[] r_only_le = new float[]{0, 0, 0, 0, 0, 0, r, r};
        normal.setCornerRadii(r_only_le);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.parseColor(scheme.lightSurface));
        pressed.setCornerRadii(r_only_le);

        // The pressed entry must come before the empty catch-all, because StateListDrawable uses
        // the first matching state set and the empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        setTextColor(StringUtils2.parseColor(scheme.popupText));

        setBackground(selector);
    }

    /**
     * No corner radii here, so both drawables are plain rectangles. The text takes the snackbar
     * text color, whereas the left variant uses the popup text color and the remaining dialog
     * variants use the tooltip text color.
     */
    private void setDialogMiddleText() {
        StateListDrawable selector = new StateListDrawable();
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(StringUtils2.parseColor(scheme.surface));

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.parseColor(scheme.lightSurface));

        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);

        setTextColor(StringUtils2.parseColor(scheme.snackbarText));

        setBackground(selector);
    }

    /**
     * {0,0,0,0,r,r,r,r} rounds the bottom-right and bottom-left corners and leaves the top square.
     */
    private void setDialogOneBottomText() {
        StateListDrawable selector = new StateListDrawable();
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(StringUtils2.parseColor(scheme.surface));
        float r = StringUtils2.dp(8f);
        float[] r_only_l = new float[]{0, 0, 0, 0, r, r, r, r};
        normal.setCornerRadii(r_only_l);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.parseColor(scheme.lightSurface));
        pressed.setCornerRadii(r_only_l);

        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);

        setTextColor(StringUtils2.parseColor(scheme.tooltipText));

        setBackground(selector);
    }

    /**
     * {r,r,r,r,0,0,0,0} rounds the top-left and top-right corners only.
     */
    private void setDialogOneTopText() {
        StateListDrawable selector = new StateListDrawable();
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(StringUtils2.parseColor(scheme.surface));
        float r = StringUtils2.dp(8f);
        float[] r_only_t = new float[]{r, r, r, r, 0, 0, 0, 0};
        normal.setCornerRadii(r_only_t);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.parseColor(scheme.lightSurface));
        pressed.setCornerRadii(r_only_t);

        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);

        setTextColor(StringUtils2.parseColor(scheme.tooltipText));
        setBackground(selector);
    }

    /**
     * {0,0,0,0,r,r,0,0} rounds only the bottom-right corner, mirroring the left variant's
     * bottom-left rounding.
     */
    private void setDialogRightText() {
        StateListDrawable selector = new StateListDrawable();
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(StringUtils2.parseColor(scheme.surface));
        float r = StringUtils2.dp(8f);
        float[] r_only_r = new float[]{0, 0, 0, 0, r, r, 0,0};
        normal.setCornerRadii(r_only_r);


        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.parseColor(scheme.lightSurface));
        pressed.setCornerRadii(r_only_r);

        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);

        setTextColor(StringUtils2.parseColor(scheme.tooltipText));

        setBackground(selector);
    }

    /**
     * Uses the scheme's success color unless UserInfoManager returns a non-empty display text; in
     * that case the string itself is parsed as the color.
     */
    private void setTextColorGreen2() {
        String greenColor = ThemeManager.getInstance().getColorScheme().successColor;
        String displayText = UserInfoManager.getInstance().getDisplayText();
        if (!TextUtils.isEmpty(displayText)) {
            greenColor = UserInfoManager.getInstance().getDisplayText();
        }
        setTextColor(StringUtils2.parseColor(greenColor));
    }

    /**
     * Levels 1 to 5 each map to one scheme field: primary, secondary, hint, accent and error
     * colors respectively.
     */
    private void setTextcolorOnLevel1() {
        setTextColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().textPrimary));
    }

    private void setTextcolorOnLevel2() {
        setTextColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().textSecondary));
    }

    private void setTextcolorOnLevel3() {
        setTextColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().textHint));
    }

    private void setTextcolorOnLevel4() {
        setTextColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().accentColor));
    }

    private void setTextcolorOnLevel5() {
        setTextColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().errorColor));
    }

    private void setTopBarTextColor() {
        setTextColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().iconTint));
    }

    /**
     * Level 0 keeps whatever text color the XML or an earlier call set.
     */
    private void useDefaultColor() {
    }
}
