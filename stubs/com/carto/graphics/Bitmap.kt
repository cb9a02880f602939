// Stand-in for the Carto SDK's Bitmap (the SDK needs its native renderer, which can't load here):
// an image as ARGB pixels, row by row.
package com.carto.graphics

class Bitmap(val width: Int, val height: Int, val pixels: IntArray)
