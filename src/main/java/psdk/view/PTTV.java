/*
 * Gives a text view a two-state text color from the current theme scheme: the info color while
 * enabled, and the overlay color when disabled. Every constructor leads into the three-argument
 * one, which runs init after the superclass setup, so this color list replaces any text color set
 * by the attributes.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import annotation.KeepAnnotation;

import colors.ColorScheme;
import colors.ThemeManager;

import app.passport.switchlogin.StringUtils2;

@KeepAnnotation
public class PTTV extends FSTV {
    public PTTV(Context context) {
        this(context,null);
    }

    private void init(){
        int[] color = new int[3];
        ColorScheme colorScheme=ThemeManager.getInstance().getColorScheme();
        color[0]= StringUtils2.parseColor(colorScheme.infoColor);
        color[1]= color[2]=StringUtils2.parseColor(colorScheme.overlayColor);

        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_enabled};
        states[1] = new int[] { -android.R.attr.state_enabled};
        // The empty state set matches any view, so it must stay last. ColorStateList uses the
        // first entry that matches, and an earlier catch-all would hide the enabled color.
        states[2] = new int[] {};

        ColorStateList colorStateList=new ColorStateList(states,color);
        setTextColor(colorStateList);
    }

    public PTTV(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PTTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
