package app.util2

import app.platform.ThrowableUtils

/**
 * Adds the specified exception to the list of exceptions that were
 * suppressed to deliver this exception.
 */
internal fun Throwable.addSuppressed(exception: Throwable) {
    // A throwable is never recorded as suppressing itself; the identity check skips that case and
    // leaves the platform call out of it.
    if (this !== exception) {
        ThrowableUtils.impl.addSuppressed(this, exception)
    }
}
