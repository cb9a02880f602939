/*
 * A zero-argument lambda object whose invoke does one of two things, chosen by kind. When built
 * from a TextureSource, it sets nearest minification, linear magnification and clamp-to-edge
 * wrapping on the bound external OES texture, checks for a GL error and returns Unit. When built
 * from an arity, it returns a new TextureBuffer.
 */
package texture

import android.opengl.GLES11Ext
import android.opengl.GLES20
import buffers.TextureBuffer
import gl.GlUtils
import kotlin.jvm.internal.Lambda
import sources.TextureSource

class TextureParameterSetup : Lambda<Any>, () -> Any {
    // 0: applies the external texture parameters; otherwise creates a texture buffer.
    val kind: Int

    /**
     * The arity goes to Lambda unchanged, and kind is 1 whatever its value.
     */
    constructor(arity: Int) : super(arity) {
        kind = 1
    }

    /**
     * The source is not kept. It only selects kind 0.
     */
    constructor(source: TextureSource) : super(0) {
        kind = 0
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // glTexParameter acts on whatever texture is bound to GL_TEXTURE_EXTERNAL_OES, so
                // a current GL context with that binding must exist before invoke.
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GlUtils.checkGlError("glTexParameter")
                return Unit
            }
            else -> return TextureBuffer()
        }
    }
}
