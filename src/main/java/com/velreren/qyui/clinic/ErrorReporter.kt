package com.velreren.qyui.clinic

import app.util.array.Logger

/**
 * Where the style engine reports css errors: logged under the tag, the throwable with its trace.
 */
class ErrorReporter private constructor() {

    fun report(tag: String, error: Any?) {
        if (error is Throwable) {
            Logger.logException(tag, error)
        } else {
            Logger.error(tag, error)
        }
    }

    companion object {
        @JvmStatic
        val instance = ErrorReporter()
    }
}
