/*
 * Connects map SDK callbacks and Flutter channel calls to BelrotroMapView. Clicks and camera start
 * and finish events are posted to the main looper, while onCameraMove runs directly and keeps the
 * current marker at the camera target. Channel calls only set circleMode, move the camera or
 * change the theme. Markers are placed only from the camera callbacks, and only after
 * MapChangeNotifier has marked the view initialized.
 */
package belrotro.map

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.belrotro.common.model.LatLng
import org.belrotro.mapsdk.MapView
import tasks.MapClickRunnable

class MapEventListener(private val view: BelrotroMapView) : MapView.OnMapClickListener,
    MapView.OnCameraMoveStartListener, MapView.OnCameraMoveFinishedListener,
    MethodChannel.MethodCallHandler, MapView.OnCameraMoveListener {

    override fun onMapClick(location: LatLng) {
        Handler(Looper.getMainLooper()).post(MapClickRunnable(13, view, location))
    }


    override fun onCameraMoveFinished(i: Int) {
        Handler(Looper.getMainLooper()).post(MapChangeNotifier(view, 0))
    }


    override fun onCameraMoveStart(reason: Int) {
        Handler(Looper.getMainLooper()).post(MapChangeNotifier(view, 1))
    }

    /**
     * This listener is attached only after the first finished camera move, so it can rely on
     * initialization having happened.
     */
    override fun onCameraMove() {
        if (view.circleMode) {
            val target = view.mapView.cameraTargetPosition
            view.placeCircle(latLng = target)
        } else {
            val target = view.mapView.cameraTargetPosition
            view.placeMarker(latLng = target)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val mapView = view.mapView

        when (call.method) {
            "UPDATE_MARKER" -> {
                // Coordinates arrive as strings. Missing or unparseable text becomes 0.0, so "abc"
                // moves the camera to latitude 0.0. animated defaults to true, which passes 0.5f;
                // false passes 0f.
                val lat = call.argument<String>("lat")?.toDoubleOrNull() ?: 0.0
                val lng = call.argument<String>("lng")?.toDoubleOrNull() ?: 0.0
                val animated = call.argument<Boolean>("animated") ?: true

                // Switching the mode here makes the next placeCircle or placeMarker call remove
                // the other kind of marker when it creates its own.
                view.circleMode = false
                mapView.moveCamera(LatLng(lat, lng), if (animated) .5f else 0f)
                // The reply is sent as soon as moveCamera returns. It reports the requested
                // coordinates, not a placed marker.
                result.success("Marker added at ($lat, $lng)")
            }

            "UPDATE_CIRCLE" -> {
                val lat = call.argument<String>("lat")?.toDoubleOrNull() ?: 0.0
                val lng = call.argument<String>("lng")?.toDoubleOrNull() ?: 0.0
                val animated = call.argument<Boolean>("animated") ?: true

                view.circleMode = true
                mapView.moveCamera(LatLng(lat, lng), if (animated) .5f else 0f)
                result.success("Circle drawn at ($lat, $lng)")
            }

            "SET_MAP_THEME" -> {
                // A missing isDarkTheme argument selects light, and the reply carries null.
                val isDark = call.argument<Boolean>("isDarkTheme")
                view.setDarkTheme(isDark ?: false)
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }
}
