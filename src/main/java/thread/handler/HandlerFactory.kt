/*
 * Creates named task executors, defaulting to a new HandlerThreadExecutor on each call.
 */
package thread.handler

import executor.TaskExecutor

interface HandlerFactory {
    fun createHandler(name: String): TaskExecutor {
        return HandlerThreadExecutor(name)
    }
}
