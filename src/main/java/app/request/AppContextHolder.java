package app.request;

import android.content.Context;

/**
 * Holds the application context that LiveApplication hands over at start, for code that has no
 * context of its own.
 */
public class AppContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }
}
