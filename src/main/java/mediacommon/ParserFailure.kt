/*
 * An IOException, so parse failures travel through the same throws clauses as read errors; create
 * is static for Java callers.
 */
package mediacommon

import java.io.IOException

/** Input that could not be parsed. */
class ParserFailure(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun create(message: String?, cause: Throwable?): ParserFailure = ParserFailure(message, cause)
    }
}
