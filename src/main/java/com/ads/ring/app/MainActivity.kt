/*
 * Wires native code into the Flutter engine when the activity configures it: a notifications
 * plugin, a map platform view whose factory gets its own method channel, and two more channels on
 * the same messenger.
 */
package com.ads.ring.app

import belrotro.map.BelrotroMapViewFactory
import belrotro.map.DeviceInfoHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import notifications.SurturPlugin

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        flutterEngine.plugins.add(SurturPlugin())
        flutterEngine.platformViewsController.registry.registerViewFactory(
            MAP_VIEW_TYPE,
            BelrotroMapViewFactory(MethodChannel(messenger, MAP_CHANNEL)),
        )
        // Both channels use the same handler class; only its second argument, 0 or 1, differs.
        MethodChannel(messenger, DEVICE_INFO_CHANNEL).setMethodCallHandler(DeviceInfoHandler(this, 0))
        MethodChannel(messenger, MEDIA_PERMISSION_CHANNEL).setMethodCallHandler(DeviceInfoHandler(this, 1))
    }

    companion object {
        const val MAP_VIEW_TYPE = "belrotro_map_view"
        const val MAP_CHANNEL = "belrotro_map"
        const val DEVICE_INFO_CHANNEL = "device_info"
        const val MEDIA_PERMISSION_CHANNEL = "media_permission"
    }
}
