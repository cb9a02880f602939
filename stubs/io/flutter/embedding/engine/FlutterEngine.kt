// Stand-in for Flutter's engine (the Flutter engine is not available here): no Dart runs; it
// holds the messenger, the attached plugins and the registered platform view factories.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformViewsController

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val platformViewsController = PlatformViewsController()
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor))

    /** Plugins attached to the engine, at most one of each class. */
    class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
        private val added = LinkedHashMap<Class<out FlutterPlugin>, FlutterPlugin>()

        fun add(plugin: FlutterPlugin) {
            // A second plugin of the same class is dropped silently here; Flutter's registry also
            // skips it but logs a warning.
            if (added.containsKey(plugin.javaClass)) return
            added[plugin.javaClass] = plugin
            plugin.onAttachedToEngine(binding)
        }

        fun get(pluginClass: Class<out FlutterPlugin>): FlutterPlugin? = added[pluginClass]
    }
}
