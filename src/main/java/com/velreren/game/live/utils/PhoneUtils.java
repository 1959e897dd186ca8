package com.velreren.game.live.utils;

import android.content.Context;

import com.velreren.game.live.R;

/** Numbers as the live screens show them: ten thousand and up in units of ten thousand. */
public class PhoneUtils {

    public static String formatNumber(Context context, int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return context.getString(R.string.number_ten_thousand, number / 10000f);
    }
}
