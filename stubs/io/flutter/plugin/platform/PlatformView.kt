// Stand-in for Flutter's platform views (the Flutter engine is not available here).
package io.flutter.plugin.platform

import android.content.Context
import android.view.View
import io.flutter.plugin.common.MessageCodec

/**
 * Flutter's interface also has default hooks, such as onFlutterViewAttached, that are absent here.
 */
interface PlatformView {
    fun getView(): View?
    fun dispose()
}

abstract class PlatformViewFactory(val createArgsCodec: MessageCodec<Any?>?) {
    abstract fun create(context: Context, id: Int, args: Any?): PlatformView
}

/** The view types registered with the engine, by name, for Flutter to create views from. */
class PlatformViewRegistry {
    val factories = LinkedHashMap<String, PlatformViewFactory>()

    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean {
        if (factories.containsKey(viewTypeId)) return false
        factories[viewTypeId] = factory
        return true
    }
}

class PlatformViewsController {
    val registry = PlatformViewRegistry()
}
