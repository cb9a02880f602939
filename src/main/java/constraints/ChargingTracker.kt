/*
 * The broadcast tracker fixed to variant 0, with its log tag.
 */
package constraints

class ChargingTracker : BroadcastTracker(0) {
    companion object {
        const val TAG = "ChargingTracker"
    }
}
