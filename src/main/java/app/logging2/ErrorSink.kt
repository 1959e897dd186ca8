/*
 * Receives an exception tagged with its module, as CardLogger reports errors.
 */
package app.logging2

interface ErrorSink {
    fun report(module: String, exception: Exception)
}
