package geometry

typealias Coordinate = org.locationtech.jts.geom.Coordinate
