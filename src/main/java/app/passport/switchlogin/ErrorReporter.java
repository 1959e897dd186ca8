/*
 * Turns a failure, given as an HTTP adapter exception, any other exception, a plain code string or
 * anything else, into an error code and info pair. recordError stores the pair in the shared
 * LoginSession and then reports a failed login for the page, which also clears that session.
 * reportError skips the session and sends a verify-failed pingback instead. Both check the types
 * in the same order and stop at the first match.
 */
package app.passport.switchlogin;

import com.velreren.net.adapter.HttpAdapterException;

public class ErrorReporter {
	/**
	 * @param page                  页面
	 * @param exceptionOrErrorCode  异常对象或错误码
	 * @param url                   发起请求的 url
	 */
    public static void recordError(String page, Object exceptionOrErrorCode, String url) {
        LoginSession session = LoginSession.getInstance();
        if (exceptionOrErrorCode instanceof HttpAdapterException) {
            HttpAdapterException e = (HttpAdapterException) exceptionOrErrorCode;
            // An errno of 0 records nothing here and falls through to the checks below, so such an
            // exception is recorded by its message instead.
            if (e.errno == 0) {
            	
            } else {
            	session.recordResult(String.valueOf(e.errno), e.stringContent, url);
            	PingbackStats.reportPhotLoginFailed(page);
            	return;
            }
        }
        if (exceptionOrErrorCode instanceof Exception) {
        	Exception e = (Exception) exceptionOrErrorCode;
        	session.recordResult(e.getMessage(), String.valueOf(e), url);
        	PingbackStats.reportPhotLoginFailed(page);
        	return;
        }
        
        if (exceptionOrErrorCode instanceof String) {
        	String code = (String) exceptionOrErrorCode;
        	session.recordResult(code, code, url);
        	PingbackStats.reportPhotLoginFailed(page);
        	return;
        }
        // Reached for null or any unmatched type, because instanceof is false for null.
        session.recordResult("-1", "otherError", url);
        PingbackStats.reportPhotLoginFailed(page);
    }
    
    public static void reportError(String page, Object exceptionOrErrorCode) {
        if (exceptionOrErrorCode instanceof HttpAdapterException) {
            HttpAdapterException e = (HttpAdapterException) exceptionOrErrorCode;
            
        	// Unlike recordError, this reports the HTTP status code rather than errno.
        	PingbackStats.sendVerifyFailedPingback(page, String.valueOf(e.statusCode), e.stringContent);
        	return;
        }
        if (exceptionOrErrorCode instanceof Exception) {
        	Exception e = (Exception) exceptionOrErrorCode;
        	
        	PingbackStats.sendVerifyFailedPingback(page, e.getMessage(), String.valueOf(e));
        	return;
        }
        
        if (exceptionOrErrorCode instanceof String) {
        	String code = (String) exceptionOrErrorCode;
        	PingbackStats.sendVerifyFailedPingback(page, code, code);
        	return;
        }
        
        PingbackStats.sendVerifyFailedPingback(page, "-1", "otherError");
    }
}
