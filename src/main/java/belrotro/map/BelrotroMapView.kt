/*
 * Hosts a native map inside a Flutter platform view and keeps at most one position marker on it: a
 * pointer or a circle, because creating either one first removes the other. The init block applies
 * the theme, sets the zoom, and registers MapEventListener for map clicks, camera events and
 * Flutter channel calls. Those listeners then call placeMarker or placeCircle with the camera
 * target. They read and write the shared initialized and circleMode flags on this object.
 * setDarkTheme rebuilds an existing pointer so that its bitmap matches the new theme.
 */
package belrotro.map

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.ads.ring.app.R
import com.carto.styles.MarkerStyle
import com.carto.styles.MarkerStyleBuilder
import com.carto.utils.BitmapUtils
import imaging.BitmapLoader
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import org.belrotro.common.model.LatLng
import org.belrotro.mapsdk.MapView
import org.belrotro.mapsdk.model.Marker

class BelrotroMapView(
    ctx: Context,
    val methodChannel: MethodChannel,
    map: Map<String?, Any>?,
) : PlatformView {
    private val rootView = LayoutInflater.from(ctx).inflate(R.layout.flutter_map, null)
    private var darkTheme = false
    val mapView = rootView.findViewById<View>(R.id.map) as MapView

    var userMarker: Marker? = null
    var initialized: Boolean = false
    var circleMode: Boolean = false
    var circleMarker: Marker? = null

    init {
        // A missing or non-Boolean isDarkTheme entry, or a null map, falls back to light. No
        // marker exists yet, so only the map style is applied here.
        setDarkTheme(map?.get("isDarkTheme") as? Boolean ?: false)

        mapView.setZoom(12f, 0f)
        // Each registration gets its own MapEventListener, but these objects hold nothing except
        // this view, so they act as one.
        mapView.setOnMapClickListener(MapEventListener(this));
        mapView.setOnCameraMoveStartListener(MapEventListener(this))
        mapView.setOnCameraMoveFinishedListener(MapEventListener(this))
        methodChannel.setMethodCallHandler(MapEventListener(this))
    }

    override fun getView(): View = rootView

    override fun dispose() {}

    /**
     * An existing pointer is only moved. Otherwise, any circle is removed and a new pointer is
     * built from a 68x75 bitmap that is picked by the theme at creation time.
     */
    fun placeMarker(latLng: LatLng) {
        if (userMarker != null) {
            userMarker?.latLng = latLng
        } else {
            if (circleMarker != null) {
                mapView.removeMarker(circleMarker)
                circleMarker = null
            }
            val resId = if (darkTheme) {
                R.drawable.ic_pointer_dark
            } else {
                R.drawable.ic_pointer
            }
            val markBitmap =
                BitmapLoader.load(rootView.resources, resId, 68, 75)

            // Creating marker style
            val markerStyleBuilder = MarkerStyleBuilder()
            markerStyleBuilder.bitmap = BitmapUtils.createBitmapFromAndroidBitmap(markBitmap)
            markerStyleBuilder.setAnchorPoint(0F, -0.3F)

            val markerStyle = markerStyleBuilder.buildStyle()

            // Creating marker
            userMarker = Marker(latLng, markerStyle)

            // Adding user marker to Marker layer
            mapView.addMarker(userMarker)
        }
    }

    /**
     * The map style is set on every call. The pointer is rebuilt only when the value actually
     * changes and a pointer exists, because its theme bitmap is fixed when it is created.
     */
    fun setDarkTheme(isOn: Boolean) {
        val oldVal = darkTheme
        darkTheme = isOn

        mapView.setMapStyle(if (darkTheme) 2 else 1)

        if (oldVal != darkTheme && userMarker != null) {
            val latLng = userMarker?.latLng

            latLng ?: return

            // Clearing userMarker makes placeMarker take its creation branch and load the new
            // theme bitmap, rather than just moving the old marker.
            if (userMarker != null) {
                mapView.removeMarker(userMarker)
                userMarker = null
            }

            placeMarker(latLng = latLng)
        }
    }

    /**
     * Mirrors placeMarker, but uses a 160x160 bitmap that does not depend on the theme, so
     * setDarkTheme never rebuilds a circle.
     */
    fun placeCircle(latLng: LatLng) {
        if (circleMarker != null) {
            circleMarker?.latLng = latLng
        } else {
            if (userMarker != null) {
                mapView.removeMarker(userMarker)
                userMarker = null
            }
            val resourceId = R.drawable.circle
            val markBitmap: Bitmap = BitmapLoader.load(
                rootView.resources,
                resourceId,
                160,
                160
            )

            // Creating marker style
            val markerStyleBuilder: MarkerStyleBuilder = MarkerStyleBuilder()
            markerStyleBuilder.bitmap = BitmapUtils.createBitmapFromAndroidBitmap(markBitmap)
            markerStyleBuilder.setAnchorPoint(0f, 0f)

            val markerStyle: MarkerStyle = markerStyleBuilder.buildStyle()

            // Creating marker
            circleMarker = Marker(latLng, markerStyle)

            // Adding marker to Marker layer

            mapView.addMarker(circleMarker);
        }
    }
}
