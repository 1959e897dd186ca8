package checker

import app.errorcode.SwitchUserInfo
import org.json.JSONObject
import passport.error.ErrorCodes

/**
 * Records passport answers that need a further step (see ErrorCodes.ErrorCodeChecker) and hands
 * out the last one: its token as the code, and the account a change-of-account answer offers.
 */
class ErrorCodeChecker private constructor() {

    /** The token of the last recorded answer, or "" when none is kept. */
    fun getCode(): String = current?.token ?: ""

    fun check(code: String?, data: JSONObject?) = Companion.check(code, data)

    companion object {
        @JvmField
        val INSTANCE = ErrorCodeChecker()

        var current: ErrorCodes?
            get() = ErrorCodes.ErrorCodeChecker.getInstance()
            set(value) {
                if (value == null) {
                    ErrorCodes.ErrorCodeChecker.clear()
                } else {
                    ErrorCodes.ErrorCodeChecker.checkError(value.errorCode, value.data)
                }
            }

        fun check(code: String?, data: JSONObject?) {
            ErrorCodes.ErrorCodeChecker.checkError(code, data)
        }

        fun getSwitchUserInfo(): SwitchUserInfo? {
            val last = current ?: return null
            if (ErrorCodes.CHANGE_ACCOUNT != last.errorCode || last.data == null) {
                return null
            }
            return SwitchUserInfo(last.data)
        }
    }
}

/** Hands out the checker while an answer is recorded, null otherwise. */
class ErrorCodeCheckerFactory {
    companion object {
        fun getChecker(): ErrorCodeChecker? =
            if (ErrorCodeChecker.current == null) null else ErrorCodeChecker.INSTANCE
    }
}
