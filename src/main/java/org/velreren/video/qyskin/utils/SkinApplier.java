package org.velreren.video.qyskin.utils;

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
}
