/*
 * Receives an arbitrary info value tagged with its module name.
 */
package app.logging2

interface InfoSink {
    fun report(module: String, info: Any)
}
