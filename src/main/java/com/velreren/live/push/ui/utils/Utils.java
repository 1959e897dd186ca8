/*
 * Static helpers that turn numbers into short display strings, dividing large counts by ten
 * thousand and adding a localized unit suffix.
 */
package com.velreren.live.push.ui.utils;

import android.content.Context;

import com.velreren.live.push.ui.R;

import java.text.DecimalFormat;

public class Utils {
    /**
     * The "#.#" pattern keeps at most one decimal and drops a trailing zero: 3.0 gives "3" and
     * 2.25 gives "2.2" under DecimalFormat's default half-even rounding.
     */
    public static String formatBigDouble(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String result = decimalFormat.format(number);
        return result;
    }

    /**
     * Values from 10000 up are shown in units of ten thousand: 12345 becomes 1.2345, formats as
     * "1.2" and gets the pu_ten_thousand suffix. Smaller values, including negatives, and any call
     * with a null context, fall back to the plain integer.
     */
    public static String formatBigInteger(Context context, int number) {
        if (number >= 10000) {
            if (context == null) {
                return String.valueOf(number);
            }
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String result = decimalFormat.format(number / 10000.0) + context.getString(R.string.pu_ten_thousand);
            return result;
        }
        return String.valueOf(number);
    }
}
