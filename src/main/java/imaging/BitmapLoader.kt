/*
 * Decodes the resource at its full size first, then scales it with filtering to the exact
 * requested width and height.
 */
package imaging

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapLoader {
    /** The drawable resId decoded and scaled to width x height. */
    fun load(resources: Resources, resId: Int, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId), width, height, true)
}
