/*
 * Tests two pieces. The first is ExecutorFactory's four factories, each of which resolves its
 * qualified Executor from a component container. The second is TextureParameterSetup, which sets
 * texture parameters through GLES20 when built from a TextureSource and gives a TextureBuffer when
 * built from an Int.
 */
package executors

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES20.*
import buffers.TextureBuffer
import com.google.crypto.tink.internal.F_2
import components.Qualified
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import qualifiers.*
import sources.TextureSource
import texture.TextureParameterSetup

@RunWith(RobolectricTestRunner::class)
class ExecutorFactoryTest {
    @Test
    fun eachFactoryRunsWorkOnItsQualifiedExecutor() {
        val queues = List(4) { ArrayList<Runnable>() }
        val keys = listOf(MainExecutor::class.java, IoExecutor::class.java, SerialExecutor::class.java, DefaultExecutor::class.java)
        // Each queue sits at the same index as its qualifier, so factory i must put its work in
        // queues[i].
        val container = F_2(keys.indices.associate { i -> Qualified(keys[i], Executor::class.java) to Executor { queues[i].add(it) } })
        ExecutorFactory.run { listOf(mainExecutor, ioExecutor, serialExecutor, defaultExecutor) }.forEachIndexed { i, factory ->
            val dispatcher = factory.create(container) as Executor
            // Each create builds a new executor object, yet every one forwards to the same queue.
            assertNotSame(dispatcher, factory.create(container))
            val work = Runnable {}
            dispatcher.execute(work)
            assertEquals(listOf(work), queues[i])
        }
    }

    // No GL context here: this shadow records the texture parameters and plays glGetError.
    @Implements(GLES20::class)
    class RecordingGl {
        /**
         * The recording lives in the companion because the shadowed GLES20 methods are static.
         * Each entry is target, name and value, with float values cut to Int so they compare with
         * GL_NEAREST and the other int constants.
         */
        companion object {
            val params = ArrayList<List<Int>>()
            var error = 0

            @JvmStatic @Implementation
            fun glTexParameterf(target: Int, name: Int, value: Float) { params.add(listOf(target, name, value.toInt())) }

            @JvmStatic @Implementation
            fun glTexParameteri(target: Int, name: Int, value: Int) { params.add(listOf(target, name, value)) }

            @JvmStatic @Implementation
            fun glGetError() = error
        }
    }

    @Test
    @Config(shadows = [RecordingGl::class])
    fun glKindSetsExternalTextureParametersOtherKindMakesBuffer() {
        val setup = TextureParameterSetup(object : TextureSource {})
        assertEquals(Unit, setup())
        val ext = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        val expected = listOf(listOf(ext, GL_TEXTURE_MIN_FILTER, GL_NEAREST), listOf(ext, GL_TEXTURE_MAG_FILTER, GL_LINEAR),
            listOf(ext, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE), listOf(ext, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE))
        assertEquals(expected, RecordingGl.params)
        // Once glGetError reports GL_INVALID_ENUM, the same setup throws instead of returning
        // Unit.
        RecordingGl.error = GL_INVALID_ENUM
        assertThrows(IllegalStateException::class.java) { setup() }
        assertTrue(TextureParameterSetup(0)() is TextureBuffer)
    }
}
