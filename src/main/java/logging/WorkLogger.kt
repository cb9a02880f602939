/*
 * One logger is created with the companion and shared; debug writes at debug priority under the
 * caller's tag.
 */
package logging

import android.util.Log

/** The shared logger of the background-work code; writes to the Android log. */
class WorkLogger private constructor() {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val instance = WorkLogger()

        fun get() = instance
    }
}
