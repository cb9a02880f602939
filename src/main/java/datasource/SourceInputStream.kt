package datasource

import java.io.FilterInputStream
import java.io.InputStream

/** The stream a parser reads: the source's bytes, passed through. */
open class SourceInputStream(source: InputStream) : FilterInputStream(source)
