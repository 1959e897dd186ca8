package app.request;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Holds the application context that LiveApplication hands over at start, for code that has no
 * context of its own.
 */
public class AppContextHolder {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** Unwraps themed or wrapped contexts down to the activity that they belong to, or null. */
    public static Activity getActivity(Context ctx) {
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }
}
