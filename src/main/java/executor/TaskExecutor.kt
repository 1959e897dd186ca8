package executor

/**
 * Runs tasks one after another on its own thread.
 */
interface TaskExecutor {
    fun execute(runnable: Runnable)
}
