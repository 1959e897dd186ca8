/*
 * Exposes one shared entry point that builds named executors through the held factory.
 */
package thread.handler

import executor.TaskExecutor

object HandlerProvider {

    // Uses the interface's default createHandler
    private var mFactory: HandlerFactory = object : HandlerFactory {}

    fun createHandler(name: String): TaskExecutor {
        return mFactory.createHandler(name)
    }
}
