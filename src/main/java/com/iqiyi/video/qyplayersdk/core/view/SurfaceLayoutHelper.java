/*
 * Sizes a view and, when its layout params carry margins, sets its left and top margins, then
 * applies the params.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.view.View;
import android.view.ViewGroup;

/** Sets a render view's size and its left and top margins in its container. */
final class SurfaceLayoutHelper {
    private SurfaceLayoutHelper() {
    }

    static void applyLayoutParams(View view, ViewGroup.LayoutParams params, int width, int height,
                                  int marginLeft, int marginTop) {
        // With no params, new margin params are made so the margins still apply; other params
        // types keep their margins unchanged.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = marginLeft;
            ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
        }
        view.setLayoutParams(params);
    }
}
