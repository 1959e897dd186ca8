/*
 * Closes a resource during cleanup; when an earlier throwable is given, a failure from close is
 * attached to it as suppressed instead of replacing it.
 */
package app.util.io

import java.io.Closeable

object CloseableUtils {
    @JvmStatic
    fun closeSafely(closeable: Closeable?, throwable: Throwable?) {
        if (closeable == null) {
            // Ignore.
        } else if (throwable == null) {
            closeable.close()
        } else {
            try {
                closeable.close();
            } catch (t: Throwable) {
                throwable.addSuppressed(t)
            }
        }
    }
}
