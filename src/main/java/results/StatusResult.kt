/*
 * Status is null until a set call; each call overwrites it, and failed always follows the latest
 * call.
 */
package results

import com.google.android.gms.common.api.Status

/** An operation's outcome: the status it ended with, and whether that is a failure. */
class StatusResult {
    var status: Status? = null
    var failed = false

    fun setResult(result: Status) {
        status = result
        failed = false
    }

    fun setFailure(failure: Status) {
        status = failure
        failed = true
    }
}
