package org.velreren.basecore.widget;

import android.content.Context;
import android.view.View;

import app.theme.ThemeMode;
import qyui.style.CssStyleApplier;

/**
 * Applies a css class of the style engine to a view, from the current style theme or from the
 * theme of a given light or dark mode.
 */
public final class ViewStyleHelper {

    private ViewStyleHelper() {
    }

    public static void applyStyle(Context context, View view, String cssClassName) {
        new CssStyleApplier(null).apply(view, cssClassName);
    }

    public static void applyStyleWithTheme(Context context, View view, String cssClassName, ThemeMode mode) {
        new CssStyleApplier(mode.themeName).apply(view, cssClassName);
    }
}
