/*
 * Reads a manifest in one forward pass: the root's attributes, then each depth-2 element's
 * attributes.
 */
package manifest

import org.xmlpull.v1.XmlPullParser

/** Parses a manifest whose relative addresses resolve against baseUri. */
class ManifestElementParser(private val baseUri: String) {
    /** The root's direct child elements are its stream elements. */
    fun parse(parser: XmlPullParser): StreamManifest {
        // Moves to the root start tag, skipping whitespace before it.
        parser.nextTag()
        val attributes = attributesOf(parser)
        val streams = ArrayList<Map<String, String>>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Depth 2 keeps direct children of the root only; anything nested inside them is
            // skipped.
            if (parser.eventType == XmlPullParser.START_TAG && parser.depth == 2) {
                streams.add(attributesOf(parser))
            }
        }
        return StreamManifest(baseUri, attributes, streams)
    }

    private fun attributesOf(parser: XmlPullParser): Map<String, String> =
        (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
}
