/*
 * Drives SurturPlugin over "SurturNotificationChannel" through the engine's dartExecutor. Each
 * test checks what a call leaves behind: the state of I0_2, the prefs that S0_2 writes to,
 * RestConfig.baseUrl, l0_2.d, logcat and the messages sent back to Dart.
 */
package notifications

import android.os.Looper
import com.ads.ring.app.MainActivity
import com.onesignal.I0_2
import com.onesignal.PushNotification
import com.onesignal.S0_2
import com.onesignal.b1
import com.onesignal.f0_2
import com.onesignal.l0_2
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rest.RestConfig

@RunWith(RobolectricTestRunner::class)
class SurturPluginTest {
    private lateinit var engine: FlutterEngine
    private val notification = PushNotification("T", "B", "n-1", JSONObject().put("itemType", "movie").put("clickTarget", "home"))
    /**
     * Dart receives every key, even empty ones. Title and body become title and description, and
     * the other keys come from additionalData by name, null when absent.
     */
    private val expected = mapOf(
        "title" to "T", "description" to "B", "itemType" to "movie", "itemId" to null, "utm" to null, "campaign" to null,
        "notificationId" to "n-1", "receivedUrl" to null, "clickedUrl" to null, "clickTarget" to "home", "clickTargetType" to null,
    )

    @Before
    fun setUp() {
        // The SDK stand-in is static: start each test from a fresh one.
        I0_2.appContext = null; I0_2.k = false; I0_2.P = null; I0_2.c = null; I0_2.i = null; I0_2.j = null
        I0_2.tags.clear(); I0_2.externalUserId = null; I0_2.pendingOpened.clear(); l0_2.d = null
        engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
    }

    private fun call(method: String, args: Any? = null) = engine.dartExecutor.call("SurturNotificationChannel", method, args)

    /**
     * The prefs named S0_2.a in the application, which S0_2 writes to once I0_2.u has given it the
     * context.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences(S0_2.a, 0)

    private fun lastToDart() = engine.dartExecutor.sentToDart.last().second

    @Test
    fun initializeRegistersHandlersStoresConsentAndRetriesDelayedInit() {
        // With consent stored, I0_2.u completes: k turns true and P is cleared, so init is not
        // left waiting. Both handler slots hold the engine's own plugin instance.
        assertEquals("success", call("initialize").kind)
        val plugin = engine.plugins.get(SurturPlugin::class.java)
        assertSame(plugin, I0_2.i!!.plugin)
        assertSame(plugin, I0_2.j!!.plugin)
        assertSame(RuntimeEnvironment.getApplication(), I0_2.appContext)
        assertTrue(prefs().getBoolean(S0_2.CONSENT, false))
        assertTrue(I0_2.k)
        assertNull(I0_2.P)
    }

    @Test
    fun setBaseUrlKeepsOneTrailingSlashAndIgnoresInvalidUrls() {
        call("setBaseUrl", mapOf("url" to "https://a.example.com/v1"))
        assertEquals("https://a.example.com/v1/", RestConfig.baseUrl)
        call("setBaseUrl", mapOf("url" to "https://example.com/"))
        assertEquals("https://example.com/", RestConfig.baseUrl)
        // Raising the log level lets I0_2.a pass the invalid-url warning to logcat under PushSdk.
        // The bad URL still answers success and leaves the last valid URL in place.
        call("setLogLevel", mapOf("logLevel" to 6))
        assertEquals("success", call("setBaseUrl", mapOf("url" to "not a url")).kind)
        assertEquals("https://example.com/", RestConfig.baseUrl)
        assertTrue(ShadowLog.getLogsForTag("PushSdk").any { it.msg == "Make sure the url is valid" })
    }

    @Test
    fun appIdExternalUserIdAndTagsReachTheSdkAndMissingArgumentsThrow() {
        call("setAppId", mapOf("appId" to "app-1"))
        call("setExternalUserId", mapOf("userId" to "user-1"))
        assertEquals("success", call("sendTag", mapOf("key" to "lang", "value" to "en")).kind)
        assertEquals("app-1", I0_2.c)
        assertEquals("user-1", I0_2.externalUserId)
        assertEquals(mapOf("lang" to "en"), I0_2.tags)
        for (method in listOf("setAppId", "setExternalUserId", "sendTag")) {
            // Each call lacks an argument it needs (sendTag has its key but no value), and the
            // NullPointerException reaches the caller instead of becoming an error reply.
            assertThrows(NullPointerException::class.java) { call(method, mapOf("key" to "k")) }
        }
    }

    @Test
    fun setLogLevelMapsAndClamps() {
        // Worked mapping: logLevel 2 gives b0 3, and visualLevel 9 is capped at c0 7. logLevel -4
        // gives 1 for both, with no visualLevel given.
        call("setLogLevel", mapOf("logLevel" to 2, "visualLevel" to 9))
        assertEquals(3, I0_2.b0)
        assertEquals(7, I0_2.c0)
        call("setLogLevel", mapOf("logLevel" to -4))
        assertEquals(1, I0_2.b0)
        assertEquals(1, I0_2.c0)
    }

    @Test
    fun setUuidStoresItAndSyncsOnlyAfterAnEarlierOne() {
        call("initialize")
        call("setUuid", mapOf("uuid" to "u-1"))
        assertEquals("u-1", prefs().getString("PREFS_GENERATED_UUID", null))
        assertEquals("u-1", l0_2.d)
        // The first uuid is only stored. A udid sync is queued only when a uuid replaces an
        // earlier one, and an empty uuid changes nothing, though it still answers success.
        assertFalse(b1.b().o().pending.has("udid"))
        call("setUuid", mapOf("uuid" to "u-2"))
        assertEquals("u-2", b1.b().o().pending.get("udid"))
        assertEquals("u-2", b1.a().o().pending.get("udid"))
        assertEquals("success", call("setUuid", mapOf("uuid" to "")).kind)
        assertEquals("u-2", l0_2.d)
        assertEquals("u-2", prefs().getString("PREFS_GENERATED_UUID", null))
    }

    @Test
    fun onUserLogoutRemovesTheExternalIdOnlyAfterInitialize() {
        call("setExternalUserId", mapOf("userId" to "user-1"))
        // Before initialize, the logout call succeeds but leaves the id in place. After
        // initialize, it sets the empty id, which I0_2.I treats as removal.
        assertEquals("success", call("onUserLogout").kind)
        assertEquals("user-1", I0_2.externalUserId)
        call("initialize")
        assertEquals("success", call("onUserLogout").kind)
        assertEquals("", I0_2.externalUserId)
        assertTrue(ShadowLog.getLogsForTag("SurturPlugin").any { it.msg == "onUserLogout: external user id removed" })
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("noSuchMethod").kind)
    }

    @Test
    fun foregroundNotificationReachesDartAndCompletes() {
        call("initialize")
        val event = f0_2(notification)
        // The handler completes the event on the spot with the same notification. The Dart message
        // is posted and shows up only after the looper idles.
        I0_2.i!!.run(event)
        assertSame(notification, event.completedWith)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("onNotificationReceived", lastToDart().method)
        assertEquals(expected, lastToDart().arguments)
    }

    @Test
    fun openedNotificationReachesDartOnceInitIsDone() {
        // Opened before init: the SDK keeps it until init is done.
        I0_2.pendingOpened.add(notification)
        // initialize sets j, and once I0_2.u finishes, its call to f hands the queued notification
        // to the plugin; while j is unset, f leaves the list untouched.
        call("initialize")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("onNotificationOpened", lastToDart().method)
        assertEquals(expected, lastToDart().arguments)
    }
}
