/*
 * Draws a 1 dp horizontal line as the view's background, colored by state from the theme scheme:
 * the error text color while selected, the input background color while enabled, and the link
 * color when disabled. Every constructor reaches the three-argument one, which builds the state
 * list once after super.
 */
package psdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import annotation.KeepAnnotation;

import colors.ColorScheme;
import colors.ThemeManager;

import app.passport.switchlogin.StringUtils2;

@KeepAnnotation
public class PVLV extends View {
    public PVLV(Context context) {
        this(context, null);
    }

    private void init() {
        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.LINE);
        // A line shape draws only its stroke, so its width and color come entirely from setStroke.
        normal.setStroke(StringUtils2.dp(1.0F), StringUtils2.parseColor(colorScheme.inputBackground));

        GradientDrawable uncheck = new GradientDrawable();
        uncheck.setShape(GradientDrawable.LINE);
        uncheck.setStroke(StringUtils2.dp(1.0F), StringUtils2.parseColor(colorScheme.linkColor));

        GradientDrawable uncorrect = new GradientDrawable();
        uncorrect.setShape(GradientDrawable.LINE);
        uncorrect.setStroke(StringUtils2.dp(1.0F), StringUtils2.parseColor(colorScheme.errorText));

        StateListDrawable bg = new StateListDrawable();
        // The selected state is checked first, so a selected view shows the error color whether
        // enabled or not; StateListDrawable uses the first entry that matches.
        bg.addState(new int[]{android.R.attr.state_selected}, uncorrect);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{-android.R.attr.state_enabled}, uncheck);
        bg.addState(new int[]{}, normal);

        setBackground(bg);
    }

    public PVLV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PVLV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
