/*
 * Turns a pending GL error into an exception naming the operation; glGetError also clears that
 * error.
 */
package gl

import android.opengl.GLES20

object GlUtils {
    /** Fails when the last GL call left an error. */
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) throw IllegalStateException("$op: glError $error")
    }
}
