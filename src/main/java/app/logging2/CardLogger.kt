/*
 * Sends card-related errors and info both to Logger and to a sink obtained from sinkFactory. The
 * default provider builds a new no-op sink on every call, so with it only the Logger side has an
 * effect.
 */
package app.logging2

import app.util.array.Logger

object CardLogger {
    private var sinkFactory: LogSinkProvider = object : LogSinkProvider {
        override fun infoSink(): InfoSink {
            return NoopInfoSink()
        }

        override fun errorSink(): ErrorSink {
            return NoopErrorSink()
        }
    }

    fun logError(module: String, exception: Exception) {
        Logger.logException(module, exception)
        sinkFactory.errorSink().report(module, exception)

    }

    fun logInfo(module: String, info: Any){
        Logger.error(module, info);
        sinkFactory.infoSink().report(module, info);

    }

    private class NoopInfoSink : InfoSink {
        override fun report(module: String, info: Any) {
        }

    }

    private class NoopErrorSink : ErrorSink {
        override fun report(module: String, exception: Exception) {
        }
    }


}
