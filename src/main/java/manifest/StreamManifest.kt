package manifest

/** A manifest: the root element's attributes and, in document order, those of its stream elements. */
class StreamManifest(val baseUri: String, val attributes: Map<String, String>, val streams: List<Map<String, String>>)
