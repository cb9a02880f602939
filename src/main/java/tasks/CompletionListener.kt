/*
 * Called with a task once it finishes, to read its outcome.
 */
package tasks

interface CompletionListener {
    fun onComplete(task: PendingTask)
}
