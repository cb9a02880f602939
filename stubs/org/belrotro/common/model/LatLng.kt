// Stand-in for the map SDK's LatLng (the map SDK is not available from a registry): a point in degrees.
package org.belrotro.common.model

data class LatLng(val latitude: Double, val longitude: Double)
