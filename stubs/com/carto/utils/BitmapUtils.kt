// Stand-in for the Carto SDK's BitmapUtils (the SDK needs its native renderer, which can't load
// here): copies an Android bitmap's pixels.
package com.carto.utils

import com.carto.graphics.Bitmap

object BitmapUtils {
    @JvmStatic
    fun createBitmapFromAndroidBitmap(bitmap: android.graphics.Bitmap): Bitmap {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return Bitmap(bitmap.width, bitmap.height, pixels)
    }
}
