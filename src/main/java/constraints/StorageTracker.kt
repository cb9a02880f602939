/*
 * The broadcast tracker fixed to variant 2, with its log tag.
 */
package constraints

class StorageTracker : BroadcastTracker(2) {
    companion object {
        const val TAG = "StorageTracker"
    }
}
