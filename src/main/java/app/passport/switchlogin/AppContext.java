/*
 * Holds one process-wide application Context for the passport code. init stores the application
 * context of whatever Context it is given, or that Context itself when it has none. getContext
 * returns the stored value, and while it is still null it tries to get the running Application by
 * reflection on the framework's ActivityThread.
 */
package app.passport.switchlogin;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContext {
    /**
     * Stays null until init gets a non-null Context or a reflective lookup succeeds, so getContext
     * can still return null.
     */
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            appContext = applicationContext != null ? applicationContext : context;
        } else {
            // With no Context to use, falls back to the reflective lookup; its result reaches
            // callers only through the field it sets.
            fetchSystemContext();
        }
    }

    public static Context getContext() {
        if (appContext == null) {
            fetchSystemContext();
        }
        return appContext;
    }

    /**
     * Calls the hidden static currentActivityThread and then getApplication on its result. The
     * field is written only when an Application comes back, so any failure leaves it unchanged
     * and, after logging, returns null.
     */
    private static synchronized Context fetchSystemContext() {
        Application sApp = null;
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");

            Method currentActivityThreadMethod = activityThreadClz
                    .getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);

            Method getApplicationMethod = activityThreadClz
                    .getDeclaredMethod("getApplication");
            getApplicationMethod.setAccessible(true);
            sApp = (Application) getApplicationMethod.invoke(activityThread);

            if (sApp != null) {
                PassportLogger.logInfo("QyContext", "getSystemContext() success from ActivityThread");
                appContext = sApp;
            }
        } catch (ClassNotFoundException e) {
            ExceptionLogger.logError(e);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.logError(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.logError(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.logError(e);
        }

        return sApp;
    }
}
