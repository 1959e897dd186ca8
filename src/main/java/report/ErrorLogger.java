package report;

import log.android.LogFacade;

/** Where the pingback SDK reports its own errors: always logged, under the "EE." tag. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void report(String tag, Throwable error) {
        LogFacade.errorWithTag(tag, error);
    }
}
