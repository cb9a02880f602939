/*
 * The broadcast tracker fixed to variant 1, with its log tag.
 */
package constraints

class BatteryLevelTracker : BroadcastTracker(1) {
    companion object {
        const val TAG = "BatteryLevelTracker"
    }
}
