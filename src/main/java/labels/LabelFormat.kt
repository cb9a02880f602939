package labels

import org.locationtech.jts.geom.Location

object LabelFormat {
    // JTS location symbol: i interior, b boundary, e exterior, - none (-1).
    fun toLabel(code: Int): Char = Location.toLocationSymbol(code)
}
