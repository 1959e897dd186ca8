/*
 * Supplies the info and error sinks that CardLogger requests on each log call.
 */
package app.logging2

interface LogSinkProvider {
    fun infoSink(): InfoSink
    fun errorSink(): ErrorSink
}
