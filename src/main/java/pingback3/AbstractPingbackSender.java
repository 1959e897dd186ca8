/*
 * Template for pingback senders: the final send runs the library's pre-init check, then requires
 * an application context and the pingback manager's parameter delegate before calling
 * sendWithParams. Either missing value is reported and makes send return false without reaching
 * the subclass.
 */
package pingback3;

import android.content.Context;

import androidx.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackFacade;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

import config.AppContext;
import config.ParameterDelegate;
import log.android.LogFacade;
import report.ErrorLogger;

public abstract class AbstractPingbackSender implements PingbackSender {
    @Override
    public final boolean send(@NonNull Pingback pingback) {
        PingbackFacade.beforeInitCheck();
        final Context context = AppContext.get();
        if (context == null) {
            final Exception error =
                    new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            ErrorLogger.report("PingbackManager", error);
            LogFacade.logThrowable("PingbackManager",
                    new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }
        // A missing context is also written to the log, while a missing delegate is only reported.
        final ParameterDelegate pmp = pingback.myManager().getConfig();
        if (pmp == null) {
            final Exception error =
                    new PingbackRuntimeException(
                            "ParameterDelegate is null, PingbackManager may NOT bean INITIALIZED!");
            ErrorLogger.report("PingbackManager", error);
            return false;
        }
        return sendWithParams(pingback, context, pmp);
    }

    /**
     * Subclasses receive both values already checked for null.
     */
    protected abstract boolean sendWithParams(@NonNull Pingback pingback, @NonNull Context context, @NonNull ParameterDelegate pmp);
}
