/*
 * get returns the same context object given at construction, on every call.
 */
package holders

import android.content.Context
import di.ContextProvider

/** Holds a context and provides it. */
class ContextHolder(val context: Context) : ContextProvider {
    override fun get(): Any = context
}
