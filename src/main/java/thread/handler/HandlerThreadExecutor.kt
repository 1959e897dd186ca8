/*
 * Runs posted runnables one after another on a dedicated HandlerThread started at construction,
 * with the handler bound to that thread's looper and the optional callback.
 */
package thread.handler

import android.os.Handler
import android.os.HandlerThread
import executor.TaskExecutor

class HandlerThreadExecutor(
    name: String,
    callback: Handler.Callback? = null,
    priority: Int = 0,
) : TaskExecutor {
    companion object Companion {
    }

    private val thread: HandlerThread
    private val handler: Handler

    init {
        thread = HandlerThread(name,priority)
        thread.start()

        handler = Handler(thread.looper, callback)
    }

    override fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
