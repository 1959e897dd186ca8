package com.iqiyi.hcim.constants;

import android.text.TextUtils;

/**
 * The message categories a client takes, as the sign-in's extra names them: comma-joined.
 */
public final class Categories {
    private Categories() {
    }

    public static String join(String[] categories) {
        return categories == null ? "" : TextUtils.join(",", categories);
    }
}
