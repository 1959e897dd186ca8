/*
 * A plain View used as a line or block whose only behavior is a background color taken from the
 * theme's color scheme. The color is chosen by a line_level attribute that is read once when the
 * view is built.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.passport.switchlogin.StringUtils2;

import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PLV extends View {
    public PLV(Context context) {
        this(context, null);
    }

    public PLV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain into this one. Both constructors that call init
     * do so after the super call, so the view exists before setBackgroundColor.
     */
    public PLV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    @TargetApi(21)
    public PLV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PLV, defStyleAttr, defStyleRes);
        // A missing attribute defaults to 3, the list background.
        int level = array.getInt(R.styleable.PLV_line_level, 3);
        array.recycle();
        setLineBgOnLevel(level);
    }

    private void setLineBgLevel1() {
        setBackgroundColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().cardBorder));
    }

    private void setLineBgLevel2() {
        setBackgroundColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().cardBackground));
    }

    private void setLineBgLevel3() {
        setBackgroundColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().listBackground));
    }

    private void setLineBgLevel4() {
        setBackgroundColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().listDivider));
    }

    /**
     * Level 5 shares level 3's list-background color.
     */
    private void setLineBgLevel5() {
        setLineBgLevel3();
    }

    private void setLineBgOnLevel(int level) {
        // Levels 1 to 4 map to card border, card background, list background and list divider.
        // Level 5 and any other value, such as 0 or 7, fall back to the list background.
        switch (level) {
            case 1:
                setLineBgLevel1();
                break;
            case 2:
                setLineBgLevel2();
                break;
            case 3:
                setLineBgLevel3();
                break;
            case 4:
                setLineBgLevel4();
                break;
            case 5:
                setLineBgLevel5();
                break;
            default:
                setLineBgLevel3();
                break;
        }
    }
}
