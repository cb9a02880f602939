/*
 * IOException covers both failed reads and ParserFailure, which subclasses it.
 */
package parsing

import android.net.Uri
import datasource.SourceInputStream
import java.io.IOException

/** Reads a manifest from a stream; uri is where it came from. */
interface StreamParser {
    @Throws(IOException::class)
    fun parse(uri: Uri, input: SourceInputStream): Any
}
