/*
 * Only setState writes the state, and nothing resets it to null once set.
 */
package constraints

/** A state read from broadcasts; variant 0 is charging, 1 battery level, others storage. Null until known. */
open class BroadcastTracker(val variant: Int) {
    var state: Boolean? = null
        private set

    fun setState(value: Boolean) {
        state = value
    }
}
