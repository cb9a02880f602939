package texture

import android.opengl.GLES20
import buffers.TextureBuffer
import gl.GlUtils
import kotlin.jvm.internal.Lambda
import sources.TextureSource

/**
 * kind 0 sets filtering and wrapping on whichever external texture is currently bound, so it must
 * run on a thread with a current GL context.
 */
class TextureParameterSetup : Lambda<Any>, () -> Any {
    // 0: applies the external texture parameters; otherwise creates a texture buffer.
    val kind: Int

    constructor(arity: Int) : super(arity) {
        kind = 1
    }

    constructor(source: TextureSource) : super(0) {
        kind = 0
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // External textures allow no mipmaps and only clamp-to-edge wrapping, so these
                // values stay within what that target accepts.
                GLES20.glTexParameterf(36197 /* GL_TEXTURE_EXTERNAL_OES */, 10241 /* GL_TEXTURE_MIN_FILTER */, 9728 /* GL_NEAREST */.toFloat())
                GLES20.glTexParameterf(36197 /* GL_TEXTURE_EXTERNAL_OES */, 10240 /* GL_TEXTURE_MAG_FILTER */, 9729 /* GL_LINEAR */.toFloat())
                GLES20.glTexParameteri(36197 /* GL_TEXTURE_EXTERNAL_OES */, 10242 /* GL_TEXTURE_WRAP_S */, 33071 /* GL_CLAMP_TO_EDGE */)
                GLES20.glTexParameteri(36197 /* GL_TEXTURE_EXTERNAL_OES */, 10243 /* GL_TEXTURE_WRAP_T */, 33071 /* GL_CLAMP_TO_EDGE */)
                GlUtils.checkGlError("glTexParameter")
                return Unit
            }
            else -> return TextureBuffer()
        }
    }
}
