/*
 * Readers should trust offsetMs only while initialized is true.
 */
package timesync

/** The shared server time offset; read and write it under LOCK. */
object TimeSync {
    val LOCK = Any()
    var initialized = false
    var offsetMs = 0L
}
