/*
 * Keeps one process-wide Context for the SDK and offers null checks that throw
 * NullPointerException with the given message.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

/**
 * Checks that the IM SDK has what it works with.
 */
public final class ContextHelper {
    private static Context context;

    private ContextHelper() {
    }

    /**
     * A null argument is ignored and any earlier context is kept; otherwise the application
     * context is stored when there is one, so the static field does not hold on to an activity.
     */
    public static void init(Context context) {
        if (context != null) {
            ContextHelper.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "value is null.");
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static Context checkContext(Context context) {
        return checkNotNull(context, "context is null, the SDK has not been initialised.");
    }
}
