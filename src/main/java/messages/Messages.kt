/*
 * Types that tie a platform view's creation arguments to a registered entry's view, and the codec
 * for those arguments.
 */
package messages

import android.view.View
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** A registered instance: the view it shows. */
class RegistryEntry(val payload: View)

/** Creation args of a registry-backed view: which instance to show. */
class ViewCreationParams(val instanceId: Long)

/**
 * Returns the shared standard codec instance, not a new one each call.
 */
object MessageCodecs {
    /** Args reach the factory as objects, so the standard codec carries ViewCreationParams as is. */
    fun codec(): MessageCodec<Any?> = StandardMessageCodec.INSTANCE
}
