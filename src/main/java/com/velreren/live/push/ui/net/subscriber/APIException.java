/*
 * Defines the unchecked exception for failed HTTP calls, carrying a string error code and optional
 * data. Factory methods cover fixed client-side codes: -1 network, -2 JSON format, -3 timeout,
 * -400 unknown and A00401 token expired. A process-wide ExceptionHandler holds one
 * OnAPIExceptionListener, and its suppressException maps a code to the matching listener call and
 * reports whether callers should still surface the error.
 */
package com.velreren.live.push.ui.net.subscriber;

public class APIException extends RuntimeException {

    protected String mErrorCode;

    protected Object mErrorData;

    protected APIException() {
        //empty constructor for subclass super
    }

    public APIException(String errorCode, String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    protected APIException(String errorCode, String errorMessage, Object errorData) {
        super(errorMessage);
        mErrorCode = errorCode;
        mErrorData = errorData;
    }

    public static APIException networkException(String message) {
        return new APIException("-1", message);
    }

    public static APIException jsonFormatException(String message) {
        return new APIException("-2", message);
    }

    public static APIException timeoutException(String message) {
        return new APIException("-3", message);
    }


    public static APIException unknownException(String message) {
        return new APIException("-400", message);
    }

    public static APIException tokenExpiredException(String message) {
        return new APIException("A00401", message);
    }

    /**
     * Passes the code through unchanged, so if it equals a reserved code it is handled like that
     * code.
     */
    public static APIException httpException(String error, String message) {
        return new APIException(error, message);
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public Object getErrorData() {
        return mErrorData;
    }

    /**
     * 输出包含错误码和数据详细错误信息
     *
     * @return 详细错误信息
     */
    public String toDetailMessage() {
        // Factory-built instances have no data, so a timeout with the message "timeout" renders as
        // "timeout null(-3)".
        return String.format("%s %s(%s)", getMessage(), mErrorData, mErrorCode);
    }

    public interface OnAPIExceptionListener {

        /**
         * 网络无法访问的时候返回。
         */
        void onNetWorkError();

        /**
         * 网络超时返回此接口。
         */
        void onNetWorkTimeoutError();

        /**
         * 响应错误，服务器没响应或者返回错误数据结构
         */
        void onServerResponseError();

        /**
         * 认证Cookie失败，需要重新登陆
         */
        void onAuthCookieExpired();
    }

    public static class ExceptionHandler {
        private OnAPIExceptionListener apiExceptionListener;

        public static ExceptionHandler getInstance() {
            return InstanceHolder.INSTANCE;
        }

        public void setApiExceptionListener(OnAPIExceptionListener apiExceptionListener) {
            this.apiExceptionListener = apiExceptionListener;
        }

        private ExceptionHandler() {
        }

        /**
         * errorCode must not be null, since a switch on a null String throws NullPointerException.
         * Network and timeout codes notify the listener but return false, so the caller still
         * reports them. Token-expired and JSON-format codes notify and return true to swallow the
         * error. Any other code, or an unset listener, returns false.
         */
        public boolean suppressException(String errorCode) {
            if (null == apiExceptionListener) {
                return false;
            }
            switch (errorCode) {
                case "-1":
                    apiExceptionListener.onNetWorkError();
                    break;
                case "-3":
                    apiExceptionListener.onNetWorkTimeoutError();
                    break;
                case "A00401":
                    apiExceptionListener.onAuthCookieExpired();
                    return true;
                case "-2":
                    apiExceptionListener.onServerResponseError();
                    return true;
            }
            return false;
        }

        /**
         * The holder class loads only on the first getInstance call, so the single handler is
         * created lazily under the JVM's class-initialisation guarantees.
         */
        private static class InstanceHolder {
            private static final ExceptionHandler INSTANCE = new ExceptionHandler();
        }
    }
}
