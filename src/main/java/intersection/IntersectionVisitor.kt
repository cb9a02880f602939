/*
 * A callback for each candidate segment pair, named by chain and segment index.
 */
package intersection

/** Told about each pair of segments that may meet: segment firstIndex of first and secondIndex of second. */
interface IntersectionVisitor {
    fun processIntersections(first: SegmentString, firstIndex: Int, second: SegmentString, secondIndex: Int)
}
