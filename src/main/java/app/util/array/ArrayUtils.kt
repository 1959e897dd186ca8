/*
 * Null-or-empty check for arrays, callable from Java as a static method.
 */
package app.util.array

object ArrayUtils {
    @JvmStatic
    fun <T> isNullOrEmpty(ts: Array<T>?): Boolean {
        return ts == null || ts.isEmpty()
    }
}
