/*
 * A finished task's outcome: a success flag and, when failed, its exception.
 */
package tasks

interface PendingTask {
    fun isSuccessful(): Boolean

    fun getException(): Exception?
}
