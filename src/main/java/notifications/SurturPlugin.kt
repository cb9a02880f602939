/*
 * Connects the Dart channel SurturNotificationChannel to static calls on I0_2, S0_2 and l0_2.
 * onAttachedToEngine creates the channel, registers this object as its handler and stores the
 * application context. Both fields are lateinit, so no call may arrive before attach. initialize
 * installs the opened and received handlers, which post through this plugin's channel. It also
 * sets the in-memory initialized flag, which onUserLogout checks together with the stored consent
 * flag.
 */
package notifications

import android.content.Context
import android.util.Patterns
import android.webkit.URLUtil
import com.onesignal.I0_2
import com.onesignal.S0_2
import com.onesignal.b1
import com.onesignal.l0_2
import handlers.ExternalUserIdHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import rest.RestConfig

class SurturPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var channel: MethodChannel
    lateinit var context: Context
    // Set by initialize; the persisted consent flag alone outlives the session.
    private var initialized = false

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "SurturNotificationChannel")
        channel.setMethodCallHandler(this)
        context = binding.applicationContext
        // These are the same fields setLogLevel writes: visual level 7 and log level 1 match
        // setLogLevel with visualLevel 6 and logLevel 0.
        I0_2.c0 = 7
        I0_2.b0 = 1
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared. channel and context keep their last values.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // Registers the event handlers, records user consent and retries a delayed init.
            "initialize" -> {
                I0_2.j = OpenedEventHandler(this)
                if (I0_2.k) {
                    I0_2.f()
                }
                I0_2.i = ReceivedEventHandler(this)
                I0_2.u(context)
                val prefsName = S0_2.a
                // The old value is read before true is written, so the check below can tell the
                // first grant apart from repeats.
                val previousConsent = S0_2.b(prefsName, "ONESIGNAL_USER_PROVIDED_CONSENT", false)
                S0_2.h(prefsName, "ONESIGNAL_USER_PROVIDED_CONSENT", true)
                initialized = true
                // I0_2.A runs only when consent was stored for the first time and I0_2.P is
                // non-null. A later initialize reads true and skips it.
                if (!previousConsent && I0_2.P != null) {
                    I0_2.a(
                        7,
                        "Privacy consent provided, reassigning all delayed init params and attempting init again...",
                        null,
                    )
                    I0_2.A()
                }
                result.success(null)
            }
            "setBaseUrl" -> {
                // The url argument is required. If it is missing, the !! throws before any reply
                // is sent.
                val url = call.argument<String>("url")!!
                // Only valid web URLs are accepted; a trailing slash is ensured.
                if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    if (url.endsWith("/")) {
                        RestConfig.baseUrl = url
                    } else {
                        RestConfig.baseUrl = url + "/"
                    }
                } else {
                    // An invalid url leaves RestConfig.baseUrl unchanged, but the call still
                    // replies success.
                    I0_2.a(3, "Make sure the url is valid", null)
                }
                result.success(null)
            }
            "setAppId" -> {
                val appId = call.argument<String>("appId")
                I0_2.H(appId!!)
                result.success(null)
            }
            "setExternalUserId" -> {
                val userId = call.argument<String>("userId")
                // onUserLogout uses this same call, with an empty id and a callback, to detach the
                // user.
                I0_2.I(userId!!, null)
                result.success(null)
            }
            "setLogLevel" -> {
                val logLevel = call.argument<Int>("logLevel")
                val visualLevel = call.argument<Int>("visualLevel")
                // Levels 0..6 map to 1..7; out-of-range values are clamped.
                val visualLevelEnum = (visualLevel ?: 0).coerceIn(0, 6) + 1
                // For example, a missing value becomes 0 and then 1, 9 becomes 6 and then 7, and
                // -2 becomes 0 and then 1.
                val logLevelEnum = (logLevel ?: 0).coerceIn(0, 6) + 1
                I0_2.c0 = visualLevelEnum
                I0_2.b0 = logLevelEnum
                result.success(null)
            }
            "sendTag" -> {
                val key = call.argument<String>("key")
                val value = call.argument<String>("value")
                I0_2.F(key!!, value!!)
                result.success(null)
            }
            // Stores an externally supplied UUID and syncs it when one was already set.
            "setUuid" -> {
                val uuid = call.argument<String>("uuid")!!
                // This is read before it is overwritten, so the sync below runs only when a UUID
                // had been set before.
                val previousUuid = l0_2.d
                // An empty uuid changes nothing and still replies success.
                if (uuid != "") {
                    I0_2.o()
                    I0_2.a(5, "UUIDIdProviderImp setOutsideUUID:" + uuid, null)
                    if (uuid.isNotEmpty()) {
                        S0_2.g(S0_2.a, "PREFS_GENERATED_UUID", uuid)
                    }
                    l0_2.d = uuid
                    // When I0_2.c is already set, the uuid is still stored, but a message is
                    // logged asking for setAppId afterwards.
                    if (I0_2.c != null) {
                        l0_2.g("uuid set, but please call setAppId() after you call setUuid")
                    }
                    // A first UUID is only stored. Replacing one also sends {"udid": uuid} through
                    // both b1 chains, and any exception there is discarded.
                    if (previousUuid != null) {
                        try {
                            val json = JSONObject()
                            json.put("udid", uuid)
                            b1.b().o().d(json)
                            b1.a().o().d(json)
                        } catch (e: Exception) {
                        }
                    }
                }
                result.success(null)
            }
            // Detaches the external user ID; skipped when initialize was never called in this
            // session or no consent was recorded.
            "onUserLogout" -> {
                // Both flags are needed: initialized resets with each plugin instance, while the
                // stored consent flag persists across sessions.
                val isInitialized =
                    initialized && S0_2.b(
                        S0_2.a,
                        "ONESIGNAL_USER_PROVIDED_CONSENT",
                        false,
                    )
                if (!isInitialized) {
                    android.util.Log.w(
                        "SurturPlugin",
                        "onUserLogout: skipping — Surtur was not initialized in this session " +
                            "(initialize MethodChannel never invoked from Dart). " +
                            "removeExternalUserId() would queue indefinitely. " +
                            "The next successful NotificationHandler.setUp with empty userId " +
                            "will clear the device association.",
                    )
                    result.success(null)
                    return
                }
                android.util.Log.i("SurturPlugin", "onUserLogout: calling OneSignal.removeExternalUserId()")
                val callback = ExternalUserIdHandler(11)
                // When I0_2.K returns true, the detach call is skipped. Both paths reply success.
                if (!I0_2.K("removeExternalUserId()")) {
                    I0_2.I("", callback)
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
