/*
 * A coordinate chain whose nodes form a sorted set, so they read back by segment index, then by
 * point.
 */
package intersection

import org.locationtech.jts.geom.Coordinate
import java.util.TreeSet

/** A chain of segments between its coordinates; nodes collects the points where other segments meet it. */
class SegmentString(val coordinates: Array<Coordinate>) {
    val nodes = NodeList()

    /** (segment index, point) pairs, ordered by segment then point; a repeated node is kept once. */
    class NodeList : TreeSet<Pair<Int, Coordinate>>(compareBy({ it.first }, { it.second })) {
        // Returns false when that segment already holds the point.
        fun add(segmentIndex: Int, point: Coordinate) = add(segmentIndex to point)
    }
}
