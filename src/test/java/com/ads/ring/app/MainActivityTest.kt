/*
 * Checks what MainActivity sets up on its Flutter engine: the SurturPlugin, the map view factory,
 * and the device-info and media-permission channels, each served by a DeviceInfoHandler. The two
 * channels share a handler type, but each answers only its own method. Every test starts from a
 * newly set-up activity.
 */
package com.ads.ring.app

import android.Manifest
import android.provider.Settings
import belrotro.map.BelrotroMapViewFactory
import belrotro.map.DeviceInfoHandler
import io.flutter.embedding.engine.FlutterEngine
import notifications.SurturPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity
    private lateinit var engine: FlutterEngine

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        engine = activity.flutterEngine!!
    }

    @Test
    fun startRegistersPluginMapFactoryAndDeviceChannels() {
        // SurturPlugin is both an engine plugin and the handler of its notification channel.
        assertTrue(engine.plugins.get(SurturPlugin::class.java) is SurturPlugin)
        assertTrue(engine.platformViewsController.registry.factories[MainActivity.MAP_VIEW_TYPE] is BelrotroMapViewFactory)
        val handlers = engine.dartExecutor.handlers
        assertTrue(handlers["SurturNotificationChannel"] is SurturPlugin)
        assertTrue(handlers[MainActivity.DEVICE_INFO_CHANNEL] is DeviceInfoHandler)
        assertTrue(handlers[MainActivity.MEDIA_PERMISSION_CHANNEL] is DeviceInfoHandler)
    }

    @Test
    fun deviceIdChannelAnswersAndroidIdOnly() {
        // Robolectric keeps Settings.Secure in memory, so the value written here is what
        // getDeviceId returns.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val reply = engine.dartExecutor.call(MainActivity.DEVICE_INFO_CHANNEL, "getDeviceId", null)
        assertEquals("success", reply.kind)
        assertEquals("a1b2c3", reply.value)
        val other = engine.dartExecutor.call(MainActivity.DEVICE_INFO_CHANNEL, "hasVisualUserSelectedMediaPermission", null)
        assertEquals("notImplemented", other.kind)
    }

    @Test
    fun mediaPermissionChannelFollowsTheGrant() {
        val channel = MainActivity.MEDIA_PERMISSION_CHANNEL
        val method = "hasVisualUserSelectedMediaPermission"
        // The grant is read on every call, so flipping it between calls changes the answer without
        // restarting the activity.
        shadowOf(activity.application).denyPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(false, engine.dartExecutor.call(channel, method, null).value)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(true, engine.dartExecutor.call(channel, method, null).value)
        assertEquals("notImplemented", engine.dartExecutor.call(channel, "getDeviceId", null).kind)
    }
}
