// Stand-in for the map SDK's Marker (the map SDK is not available from a registry): a styled point on the map.
package org.belrotro.mapsdk.model

import com.carto.styles.MarkerStyle
import org.belrotro.common.model.LatLng

class Marker(var latLng: LatLng, val style: MarkerStyle)
