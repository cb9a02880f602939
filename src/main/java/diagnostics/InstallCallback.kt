/*
 * data is nullable, so a result may arrive without any payload.
 */
package diagnostics

/** Receives what a profile install reports: a diagnostic, then the result code with its data. */
interface InstallCallback {
    fun logCompressedProfile()

    fun onResultReceived(resultCode: Int, data: Any?)
}
