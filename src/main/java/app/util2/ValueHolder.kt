/*
 * Read-only holder for a single non-null value, covariant in its type.
 */
package app.util2

internal interface ValueHolder<out T : Any> {
    val value: T
}
