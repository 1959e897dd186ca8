/*
 * Thin static wrappers that pass an exception, optionally with a message, or any throwable
 * straight to ErrorReporter2.
 */
package app.passport.switchlogin;

import base.ErrorReporter2;

public class ExceptionLogger
{
	public static void logError(Exception ex)
	{
		ErrorReporter2.report(ex);
	}

	public static void logErrorWithMessage(String message, Exception ex)
	{
		ErrorReporter2.reportWithMessage(message, ex);
	}

	public static void logThrowable(Throwable e)
	{
		ErrorReporter2.reportThrowable(e);
	}
}
