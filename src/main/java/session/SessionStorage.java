/*
 * save sends SessionManager's current session as a Bundle through ContentResolver.call with the
 * method "save", and load asks with "load". A RuntimeException is logged and swallowed, and load
 * then returns null.
 */
package session;

import android.content.Context;
import android.os.Bundle;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import device.info.SessionManager;
import log.android.LogFacade;

/** Keeps the pingback session in GlobalVariableProvider, where every process of the app reads it. */
public final class SessionStorage {
    private SessionStorage() {
    }

    public static void save(Context context) {
        try {
            context.getContentResolver().call(GlobalVariableProvider.getUri(context), "save", null,
                    SessionManager.toBundle());
        } catch (RuntimeException e) {
            LogFacade.logThrowable("PingbackManager.SessionStorage", e);
        }
    }

    public static Bundle load(Context context) {
        try {
            return context.getContentResolver().call(GlobalVariableProvider.getUri(context), "load", null, null);
        } catch (RuntimeException e) {
            LogFacade.logThrowable("PingbackManager.SessionStorage", e);
            return null;
        }
    }
}
