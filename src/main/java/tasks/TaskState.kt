/*
 * Success needs no cancel and no failure; getException returns the failure even when also
 * canceled.
 */
package tasks

/** A finished task: successful unless canceled or failed. */
class TaskState : PendingTask {
    var canceled = false
    var failure: Exception? = null

    override fun isSuccessful() = !canceled && failure == null

    override fun getException() = failure
}
