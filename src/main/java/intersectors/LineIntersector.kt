/*
 * Subclasses JTS's robust intersector to expose its protected results; points returns the
 * intersector's own array, not a copy, and the next computation overwrites it.
 */
package intersectors

import org.locationtech.jts.algorithm.RobustLineIntersector
import org.locationtech.jts.geom.Coordinate
import java.util.concurrent.Executor

/** JTS's robust intersector, with its found points and their count open to callers. */
class LineIntersector : RobustLineIntersector() {
    val points: Array<Coordinate>
        get() = intPt

    val intersectionCount: Int
        get() = intersectionNum

    // Where receivers holding this object post their work.
    var executor: Executor? = null
}
