/*
 * Each command goes straight to the wrapped executor, adding no queueing of its own.
 */
package dispatchers

import java.util.concurrent.Executor

/** Runs work on the executor it wraps. */
class ExecutorDispatcher(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) = executor.execute(command)
}
