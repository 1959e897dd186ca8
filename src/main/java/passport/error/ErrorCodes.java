package passport.error;

import org.json.JSONObject;

import errorcode.ErrorCodeInfo;

/**
 * Passport answer codes that ask for a further step, and the last such answer (its code and its
 * data object) kept for the page that takes the step.
 */
public class ErrorCodes {

    /** Secondary check: data.data holds token, level and auth_type. */
    public static final String PLEASE_INPUT_SMSCODE = "P00223";
    /** A new device: data holds token, phone and area_code for the device verification. */
    public static final String NEED_SECOND_VERIFY_DEVICE = "P00801";
    /** A session token to verify. */
    public static final String NEED_VERIFY = "P01118";
    /** Login must be verified again (ErrorHandler opens the second verify page). */
    public static final String SECOND_VERIFY = "P00950";
    /** The account is bound to another primary device (ErrorHandler offers a change of account). */
    public static final String CHANGE_ACCOUNT = "P00951";

    /** Answers which codes ErrorHandler consumes. */
    public static final ErrorCodes checker = new ErrorCodes(null, null);
    /** Hands out what the last recorded answer carried. */
    public static final ErrorCodes instance = checker;

    private static ErrorCodes current;

    private final String errorCode;
    private final JSONObject data;

    public ErrorCodes(String errorCode, JSONObject data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    static synchronized ErrorCodes current() {
        return current;
    }

    static synchronized void setCurrent(ErrorCodes codes) {
        current = codes;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public JSONObject getData() {
        return data;
    }

    public String getPhoneNumber() {
        return data == null ? null : data.optString("phone", null);
    }

    public String getToken() {
        return data == null ? null : data.optString("token", null);
    }

    public boolean isKnownError(String code) {
        return ErrorCodeChecker.isHandledCode(code);
    }

    public boolean isHandled(String code) {
        return ErrorCodeChecker.isHandledCode(code);
    }

    /** The token of the last recorded answer, null when none is kept. */
    public ErrorCodeInfo getCodeInfo() {
        ErrorCodes last = current();
        return last == null ? null : new ErrorCodeInfo(last.getErrorCode(), last.getToken());
    }

    public static final class ErrorCodeChecker {

        private ErrorCodeChecker() {
        }

        public static ErrorCodes getInstance() {
            return current();
        }

        /** Keeps the answer for the page that ErrorHandler opens for it. */
        public static void checkError(String code, JSONObject data) {
            if (isHandledCode(code)) {
                setCurrent(new ErrorCodes(code, data));
            }
        }

        /** The codes that ErrorHandler.handleCode consumes. */
        public static boolean isHandledCode(String code) {
            return SECOND_VERIFY.equals(code) || CHANGE_ACCOUNT.equals(code);
        }

        public static void clear() {
            setCurrent(null);
        }
    }
}
