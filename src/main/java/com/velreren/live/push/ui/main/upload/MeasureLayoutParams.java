/*
 * Builds linear and relative layout params with a size and four margins, given either in pixels or
 * in dp. When isDp is true, every value goes through dp2px first, including any MATCH_PARENT or
 * WRAP_CONTENT constant passed as width or height.
 */
package com.velreren.live.push.ui.main.upload;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.live.push.utils.DisplayHelper;

public class MeasureLayoutParams {
    public static LinearLayout.LayoutParams getLinearLayoutLayoutParams(int width, int height, int left, int top, int right, int bottom, boolean isDp) {
        if (isDp) {
            width = DisplayHelper.Companion.dp2px(width);
            height = DisplayHelper.Companion.dp2px(height);
            left = DisplayHelper.Companion.dp2px(left);
            top = DisplayHelper.Companion.dp2px(top);
            right = DisplayHelper.Companion.dp2px(right);
            bottom = DisplayHelper.Companion.dp2px(bottom);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Margins are set in left, top, right, bottom order, matching the parameter order.
        layoutParams.setMargins(left, top, right, bottom);
        return layoutParams;
    }

    /**
     * Same conversion as the linear variant; only the params class differs.
     */
    public static RelativeLayout.LayoutParams getRelativeLayoutParams(
            int width, int height, int left, int top, int right, int bottom, boolean isDp) {
        if (isDp) {
            width = DisplayHelper.Companion.dp2px(width);
            height = DisplayHelper.Companion.dp2px(height);
            left = DisplayHelper.Companion.dp2px(left);
            top = DisplayHelper.Companion.dp2px(top);
            right = DisplayHelper.Companion.dp2px(right);
            bottom = DisplayHelper.Companion.dp2px(bottom);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, right, bottom);
        return layoutParams;
    }
}
