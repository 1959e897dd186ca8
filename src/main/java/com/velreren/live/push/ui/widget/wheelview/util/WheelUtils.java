/*
 * Converts density-independent pixels to whole pixels for the wheel picker, rounding to the
 * nearest pixel for positive values.
 */
package com.velreren.live.push.ui.widget.wheelview.util;

import android.content.Context;

/** Size helpers of the wheel picker. */
public final class WheelUtils {

    private WheelUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
