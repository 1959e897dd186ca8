/*
 * Writes passport messages to both the console logger and the file logger, after making sure the
 * user info manager is initialised. logTrace also flushes the file log so each trace is written at
 * once. logLogout formats a logout block and passes it to logTrace.
 */
package app.passport.switchlogin;

import filelog.FileLogger;
import log.Logger;
import account.UserInfoManager;

public class PassportLogger
{
	private static final String PASSPORT_TAG = "[Passport_SDK] : ";

    private static final String PASSPORT_TYPE = "PASSPORT";

    private static final String PASSPORT_TRACE_TYPE = "PASSPORT_TRACE";

    public static void logInfo(String tag, String content)
    {
        UserInfoManager.ensureInit();
        Logger.log(PASSPORT_TAG, tag, content);
        FileLogger.log(PASSPORT_TYPE, tag, content);
    }

    public static void logFormatted(String tag, String formattedContent, Object... args)
    {
        // String.format throws on a bad pattern or too few args, and then nothing is logged.
        String content = String.format(formattedContent, args);
        logInfo(PASSPORT_TAG, content);
    }

    public static boolean isDebugEnabled()
    {
        UserInfoManager.ensureInit();
        return Logger.isDebug();
    }

    //for trace passport code

    public static void logTrace(String msg) {
    	UserInfoManager.ensureInit();
    	Logger.log(PASSPORT_TAG, PASSPORT_TAG, msg);
    	FileLogger.logTrace(PASSPORT_TRACE_TYPE, PASSPORT_TAG, msg);
    	FileLogger.flush();
	}
    
    public static void logLogout(boolean isActive, boolean saveToken, String logoutReason) {
    	StringBuilder sb = new StringBuilder();
    	// For example, an active logout that keeps the token gives the lines "logoutType : active"
    	// and "saveToken : true" under the star line.
    	sb.append("***********************\n")
    	.append("logoutType : ").append(isActive ? "active" : "unActive").append("\n")
    	.append("logoutReason : ").append(logoutReason).append("\n")
    	.append("saveToken : ").append(saveToken).append("\n");
    	
    	logTrace(sb.toString());
    }
}
