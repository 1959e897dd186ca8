package org.velreren.video.qyskin.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.config.SkinType;

/** Puts skin values on views. */
public final class SkinApplier {

    private SkinApplier() {
    }

    /** Sets the text colour from the skin's colour value, or the default one when it has none. */
    public static void applyColor(TextView view, String colorValue, int defaultColor) {
        if (view == null) {
            return;
        }
        Integer color = DrawableSkinHelper.parseColor(colorValue);
        view.setTextColor(color != null ? color : defaultColor);
    }

    /** Theme skins recolour icons; operation skins bring their own art. */
    public static boolean needsTint(SkinConfig config) {
        return config != null && config.getType() == SkinType.TYPE_THEME;
    }

    /** Sets the background colour from the skin's colour value, or the default one when it has none. */
    public static void applyColor(View view, String colorValue, int defaultColor) {
        if (view == null) {
            return;
        }
        Integer color = DrawableSkinHelper.parseColor(colorValue);
        view.setBackgroundColor(color != null ? color : defaultColor);
    }

    /** Sets the background colour from the skin's colour value; a missing value changes nothing. */
    public static void apply(View view, String colorValue) {
        Integer color = DrawableSkinHelper.parseColor(colorValue);
        if (view != null && color != null) {
            view.setBackgroundColor(color);
        }
    }

    /** Sets the text colour from the skin's colour value; a missing value changes nothing. */
    public static void apply(TextView view, String colorValue) {
        Integer color = DrawableSkinHelper.parseColor(colorValue);
        if (view != null && color != null) {
            view.setTextColor(color);
        }
    }

    /** Shows the skin's image for key; an icon that the skin doesn't bring stays. */
    public static void apply(ImageView view, SkinConfig config, String key) {
        Drawable drawable = config == null ? null : config.getDrawable(key);
        if (view != null && drawable != null) {
            view.setImageDrawable(drawable);
        }
    }

    /** Text colours of a tab: selected (or checked) shows selectedColor, any other state color. */
    public static ColorStateList createColorStateList(int color, int selectedColor) {
        int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_checked}, {}};
        return new ColorStateList(states, new int[]{selectedColor, selectedColor, color});
    }
}
