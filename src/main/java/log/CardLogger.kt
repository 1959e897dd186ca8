/*
 * The private constructor leaves logger as the one shared instance, and both methods write at
 * error level with the throwable's message and stack trace.
 */
package log

import android.util.Log

/** The card framework's error log. */
class CardLogger private constructor() {
    fun logException(tag: String, e: Exception) {
        Log.e(tag, e.message, e)
    }

    fun logThrowable(tag: String, t: Throwable) {
        Log.e(tag, t.message, t)
    }

    companion object {
        @JvmStatic
        val logger = CardLogger()
    }
}
