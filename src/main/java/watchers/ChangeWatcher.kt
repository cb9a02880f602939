/*
 * Each onChanged calls the listener once, on the caller's thread.
 */
package watchers

/** Tells its listener each time a watched change is broadcast. */
class ChangeWatcher(private val listener: () -> Unit) {
    fun onChanged() = listener()
}
