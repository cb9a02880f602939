/*
 * Tests BelrotroMapView through the Flutter engine of a launched MainActivity. Views come from the
 * factory registered under MAP_VIEW_TYPE, and Dart calls arrive over MAP_CHANNEL through
 * dartExecutor.call. Marker and circle updates are posted to the main looper, so the tests idle it
 * before checking markers. The view reports camera moves back to Dart on the same channel.
 */
package belrotro.map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.ads.ring.app.MainActivity
import messages.RegistryEntry
import messages.ViewCreationParams
import org.belrotro.common.model.LatLng
import org.belrotro.mapsdk.model.Marker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registry.InstanceRegistry
import views.EmbeddedPlatformView

@RunWith(RobolectricTestRunner::class)
class BelrotroMapViewTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = activity.flutterEngine!!

    /**
     * Creates view id 1 with args as the creation argument; an argument that is not a map falls
     * back to the defaults.
     */
    private fun create(args: Any?) = engine.platformViewsController.registry
        .factories[MainActivity.MAP_VIEW_TYPE]!!.create(activity, 1, args) as BelrotroMapView

    private fun call(method: String, args: Any? = null) =
        engine.dartExecutor.call(MainActivity.MAP_CHANNEL, method, args)

    /**
     * Coordinates travel as strings, and text that does not parse becomes 0.0, as "x" and "" show
     * below.
     */
    private fun move(method: String, lat: String, lng: String, animated: Boolean = true) =
        call(method, mapOf("lat" to lat, "lng" to lng, "animated" to animated)).value

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Centre colour of the marker's icon, and its size. */
    private fun icon(m: Marker) = with(m.style.bitmap) { Triple(width, height, pixels[pixels.size / 2 + width / 2]) }

    /**
     * Passes only if the map holds exactly this one marker and it sits at the given position.
     */
    private fun assertOnly(view: BelrotroMapView, shape: Marker?, at: LatLng) {
        assertEquals(listOf(shape), view.mapView.markers)
        assertEquals(at, shape!!.latLng)
    }

    @Test
    fun viewFromArgs() {
        // isDarkTheme true selects map style 2, and the view starts at zoom 12; an argument that
        // is not a map leaves style 1.
        val dark = create(mapOf("isDarkTheme" to true))
        assertEquals(2, dark.mapView.mapStyle)
        assertEquals(12f, dark.mapView.zoom)
        assertSame(dark.mapView, (dark.getView() as ViewGroup).getChildAt(0))
        assertEquals(1, create("not a map").mapView.mapStyle)
    }

    @Test
    fun updateMarker() {
        val view = create(null)
        move("UPDATE_CIRCLE", "1", "2", false)
        idle()
        // The marker replaces the circle drawn just before, and the reply text echoes the parsed
        // coordinates.
        assertEquals("Marker added at (3.5, 0.0)", move("UPDATE_MARKER", "3.5", "x"))
        idle()
        assertNull(view.circleMarker)
        assertOnly(view, view.userMarker, LatLng(3.5, 0.0))
    }

    @Test
    fun updateCircle() {
        val view = create(null)
        move("UPDATE_MARKER", "1", "2")
        idle()
        assertEquals("Circle drawn at (0.0, 4.0)", move("UPDATE_CIRCLE", "", "4", false))
        idle()
        assertNull(view.userMarker)
        assertOnly(view, view.circleMarker, LatLng(0.0, 4.0))
        assertEquals(160, icon(view.circleMarker!!).first)
    }

    @Test
    fun setMapTheme() {
        val view = create(null)
        move("UPDATE_MARKER", "1", "2")
        idle()
        val light = view.userMarker!!
        // A theme change rebuilds the user marker as a new object with the matching icon at the
        // same position. Repeating the same theme keeps the current marker.
        call("SET_MAP_THEME", mapOf("isDarkTheme" to true))
        val dark = view.userMarker!!
        assertEquals(2, view.mapView.mapStyle)
        assertNotSame(light, dark)
        assertOnly(view, dark, LatLng(1.0, 2.0))
        // ic_pointer_dark is orange, ic_pointer blue.
        assertEquals(Triple(68, 75, 0xFFF2B134.toInt()), icon(dark))
        assertEquals(Triple(68, 75, 0xFF1E6FD9.toInt()), icon(light))
        call("SET_MAP_THEME", mapOf("isDarkTheme" to true))
        assertSame(dark, view.userMarker)
        // Without arguments, the theme call answers null and falls back to style 1.
        assertEquals(null, call("SET_MAP_THEME").value)
        assertEquals(1, view.mapView.mapStyle)
    }

    @Test
    fun cameraEvents() {
        val view = create(null)
        move("UPDATE_MARKER", "1", "2")
        // Nothing is placed until the main looper runs, which shows that the update is posted.
        assertEquals(emptyList<Marker>(), view.mapView.markers)
        idle()
        val sent = engine.dartExecutor.sentToDart.filter { it.first == MainActivity.MAP_CHANNEL }
            .map { it.second.method to it.second.arguments }
        // A camera move reaches Dart as a start event with no arguments, followed by the new
        // centre as doubles.
        assertEquals(listOf("ON_MAP_CHANGE_START" to null, "ON_MAP_CHANGED" to mapOf("lat" to 1.0, "lng" to 2.0)), sent)
        assertOnly(view, view.userMarker, LatLng(1.0, 2.0))
        // Camera moves made on the map itself also carry the user marker along.
        view.mapView.moveCamera(LatLng(5.0, 6.0), 0f)
        assertOnly(view, view.userMarker, LatLng(5.0, 6.0))
    }

    @Test
    fun mapTap() {
        val view = create(null)
        // A tap recentres the camera on the tapped point, and the user marker follows it.
        view.mapView.performMapClick(LatLng(7.0, 8.0))
        idle()
        assertEquals(LatLng(7.0, 8.0), view.mapView.cameraTargetPosition)
        assertOnly(view, view.userMarker, LatLng(7.0, 8.0))
    }

    @Test
    fun unknownMethod() {
        create(null)
        assertEquals("notImplemented", call("ZOOM_IN").kind)
    }

    @Test
    fun registryBackedView() {
        val payload = View(activity)
        val registry = InstanceRegistry().apply { instances.put(5L, RegistryEntry(payload)) }
        // Given creation params with an id, the factory takes the view stored under that id in the
        // registry and embeds it as the first child.
        val platformView = BelrotroMapViewFactory(registry).create(activity, 0, ViewCreationParams(5L))
        assertSame(payload, ((platformView as EmbeddedPlatformView).getView() as ViewGroup).getChildAt(0))
    }
}
