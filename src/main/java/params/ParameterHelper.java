package params;

import config.ParameterDelegate;
import log.android.LogFacade;

/** The common parameters of one business, and the SDK's debug switch. */
public class ParameterHelper {
    private final ParameterDelegate delegate;

    public ParameterHelper(ParameterDelegate delegate) {
        this.delegate = delegate;
    }

    /** In debug mode the SDK logs what it queues and sends. */
    public static void setDebugMode(boolean debug) {
        LogFacade.setDebug(debug);
    }
}
