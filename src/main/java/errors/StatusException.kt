/*
 * An exception carrying a Status; Status(7, "net") gives the message "7: net".
 */
package errors

import com.google.android.gms.common.api.Status

class StatusException(val status: Status) : Exception("${status.statusCode}: ${status.statusMessage}")
