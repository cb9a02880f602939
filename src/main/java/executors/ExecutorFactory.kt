/*
 * Builds an ExecutorDispatcher around an Executor taken from the container under one of four
 * qualifiers, chosen by the kind number fixed at construction. The companion holds one ready
 * instance per kind, so the same four factories can be shared instead of being built again.
 */
package executors

import com.google.crypto.tink.internal.F_2
import components.ComponentFactory
import components.Qualified
import dispatchers.ExecutorDispatcher
import java.util.concurrent.Executor
import qualifiers.DefaultExecutor
import qualifiers.IoExecutor
import qualifiers.MainExecutor
import qualifiers.SerialExecutor

class ExecutorFactory(val kind: Int) : ComponentFactory {
    override fun create(container: F_2): Any {
        // Kind 1 picks MainExecutor, 2 IoExecutor and 3 SerialExecutor. Any other value, including
        // the 4 held by defaultExecutor, falls through to DefaultExecutor.
        return when (kind) {
            1 -> ExecutorDispatcher(container.c<Executor>(Qualified(MainExecutor::class.java, Executor::class.java)))
            2 -> ExecutorDispatcher(container.c<Executor>(Qualified(IoExecutor::class.java, Executor::class.java)))
            3 -> ExecutorDispatcher(container.c<Executor>(Qualified(SerialExecutor::class.java, Executor::class.java)))
            else -> ExecutorDispatcher(container.c<Executor>(Qualified(DefaultExecutor::class.java, Executor::class.java)))
        }
    }

    companion object {
        val mainExecutor = ExecutorFactory(1)
        val ioExecutor = ExecutorFactory(2)
        val serialExecutor = ExecutorFactory(3)
        val defaultExecutor = ExecutorFactory(4)
    }
}
