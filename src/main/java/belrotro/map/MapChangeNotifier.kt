/*
 * A Runnable that MapEventListener posts to the main thread to report camera events to Flutter.
 * Type 0 handles a finished move, and any other type reports a start.
 */
package belrotro.map

class MapChangeNotifier(private val view: BelrotroMapView, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                with(view.mapView) {
                    view.methodChannel.invokeMethod(
                        "ON_MAP_CHANGED", mapOf(
                            "lat" to this.cameraTargetPosition.latitude,
                            "lng" to this.cameraTargetPosition.longitude
                        )
                    )

                    // The first finished move places the marker or circle at the camera target.
                    // Only then is the move listener attached, so continuous following starts
                    // after the first settle.
                    if (!view.initialized) {
                        view.initialized = true

                        if (view.circleMode)
                            view.placeCircle(latLng = cameraTargetPosition)
                        else
                            view.placeMarker(latLng = cameraTargetPosition)

                        setOnCameraMoveListener(MapEventListener(view))
                    }
                }
            }

            else -> view.methodChannel.invokeMethod("ON_MAP_CHANGE_START", null)
        }
    }
}
