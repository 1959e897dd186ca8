/*
 * Converts dp to pixels with the system density and rounds: 1.5 dp at density 3 is 5 px.
 */
package com.velreren.baselib.utils.ui;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dipToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
