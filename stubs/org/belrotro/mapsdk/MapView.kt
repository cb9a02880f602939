// Stand-in for the map SDK's MapView (the SDK and its native renderer are not available from a
// registry): a plain View that keeps markers, style, zoom and camera target, and reports camera
// moves and taps to its listeners.
package org.belrotro.mapsdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.belrotro.common.model.LatLng
import org.belrotro.mapsdk.model.Marker

/** Reason given for moves asked through moveCamera. */
private const val REASON_API = 1

class MapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val markers = ArrayList<Marker>()
    var mapStyle = 0
        private set
    var zoom = 0f
        private set
    var cameraTargetPosition = LatLng(0.0, 0.0)
        private set

    private var mapClickListener: OnMapClickListener? = null
    private var moveStartListener: OnCameraMoveStartListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var moveFinishedListener: OnCameraMoveFinishedListener? = null

    /** Nothing is drawn here, so a zoom of any duration applies at once. */
    fun setZoom(zoom: Float, duration: Float) {
        this.zoom = zoom
    }

    fun setMapStyle(style: Int) {
        mapStyle = style
    }

    fun addMarker(marker: Marker?) {
        markers.add(marker!!)
    }

    fun removeMarker(marker: Marker?) {
        markers.remove(marker)
    }

    /** Nothing is drawn here, so a move of any duration lands at once: start, move, then finish. */
    fun moveCamera(target: LatLng, duration: Float) {
        moveStartListener?.onCameraMoveStart(REASON_API)
        cameraTargetPosition = target
        moveListener?.onCameraMove()
        moveFinishedListener?.onCameraMoveFinished(REASON_API)
    }

    /** A tap on the map at that point. */
    fun performMapClick(point: LatLng) {
        mapClickListener?.onMapClick(point)
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun setOnCameraMoveStartListener(listener: OnCameraMoveStartListener?) {
        moveStartListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        moveListener = listener
    }

    fun setOnCameraMoveFinishedListener(listener: OnCameraMoveFinishedListener?) {
        moveFinishedListener = listener
    }

    interface OnMapClickListener {
        fun onMapClick(location: LatLng)
    }

    interface OnCameraMoveStartListener {
        fun onCameraMoveStart(reason: Int)
    }

    interface OnCameraMoveListener {
        fun onCameraMove()
    }

    interface OnCameraMoveFinishedListener {
        fun onCameraMoveFinished(reason: Int)
    }
}
