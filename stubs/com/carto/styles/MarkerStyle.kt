// Stand-in for the Carto SDK's marker styles (the SDK needs its native renderer, which can't load
// here): the icon and its anchor point.
package com.carto.styles

import com.carto.graphics.Bitmap

class MarkerStyle(val bitmap: Bitmap, val anchorPointX: Float, val anchorPointY: Float)

class MarkerStyleBuilder {
    lateinit var bitmap: Bitmap
    private var anchorX = 0f
    private var anchorY = 0f

    fun setAnchorPoint(x: Float, y: Float) {
        anchorX = x
        anchorY = y
    }

    fun buildStyle() = MarkerStyle(bitmap, anchorX, anchorY)
}
