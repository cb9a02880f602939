/*
 * Keeps a live position that refresh recomputes from the offset, and whether another refresh was
 * asked for.
 */
package playback

import android.os.SystemClock

/** A live stream's source; its clock is elapsed time plus the server offset once that is known. */
class LiveMediaSource {
    // Long.MIN_VALUE + 1 while the offset is unknown.
    var timeOffsetMs = UNSET
    var nowMs = 0L
    var refreshScheduled = false

    /** Recomputes the live position; scheduleNext asks for another refresh after this one. */
    fun refresh(scheduleNext: Boolean = false) {
        // Unknown offset falls back to wall-clock time; e.g. offset 5000 gives elapsedRealtime() +
        // 5000.
        nowMs = if (timeOffsetMs == UNSET) System.currentTimeMillis() else SystemClock.elapsedRealtime() + timeOffsetMs
        refreshScheduled = scheduleNext
    }

    companion object {
        const val UNSET = Long.MIN_VALUE + 1
    }
}
