package crash;

import reporter.ErrorReporter2;

/** Reports a caught exception that the app goes on after (written to the log with its stack). */
public final class ExceptionReporter {

    private ExceptionReporter() {
    }

    public static void report(Throwable e) {
        ErrorReporter2.report(e);
    }

    public static void reportError(Throwable e) {
        ErrorReporter2.report(e);
    }

    public static void handle(Throwable e) {
        ErrorReporter2.report(e);
    }
}
