/*
 * A runnable that, each time it runs, moves the map view's camera to the location captured at
 * construction.
 */
package tasks

import belrotro.map.BelrotroMapView
import org.belrotro.common.model.LatLng

/**
 * The map tap (task kind 13, the only kind here): the camera moves to the tapped point, animated,
 * so the camera callbacks report the move and bring the shape there.
 */
class MapClickRunnable(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val view: BelrotroMapView,
    private val location: LatLng,
) : Runnable {
    override fun run() {
        view.mapView.moveCamera(location, .5f)
    }
}
