/*
 * Creates the platform views that Flutter requests, in one of two modes fixed by which constructor
 * ran. Mode 0 (channel) builds a BelrotroMapView from a creation-args map. Mode 1 (registry) looks
 * up a registered entry and wraps its payload.
 */
package belrotro.map

import android.content.Context
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import messages.MessageCodecs
import messages.RegistryEntry
import messages.ViewCreationParams
import registry.InstanceRegistry
import views.EmbeddedPlatformView

/**
 * The constructor chosen fixes both the args codec and what create builds. A channel yields a
 * BelrotroMapView, and a registry yields a wrapped registered payload.
 */
class BelrotroMapViewFactory : PlatformViewFactory {
    private val source: Any
    private val type: Int

    constructor(source: MethodChannel) : super(StandardMessageCodec.INSTANCE) {
        type = 0
        this.source = source
    }

    constructor(source: InstanceRegistry) : super(MessageCodecs.codec()) {
        type = 1
        this.source = source
    }

    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                return BelrotroMapView(context, source as MethodChannel, args as? Map<String?, Any>)
            }

            else -> {
                // Here args must be ViewCreationParams and its instanceId must map to a
                // RegistryEntry; otherwise a cast throws, and no view is created.
                val entry = (source as InstanceRegistry).instances
                    .get((args as ViewCreationParams).instanceId) as RegistryEntry
                return EmbeddedPlatformView(context, entry.payload)
            }
        }
    }
}
