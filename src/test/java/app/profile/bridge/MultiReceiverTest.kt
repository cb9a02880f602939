/*
 * Tests MultiReceiver, a broadcast receiver built from a kind number and a target, by registering
 * it on the Robolectric application and sending it real broadcasts. Each test pairs a kind, from 0
 * to 6, with the target type that kind expects, then checks how that target changed. Every
 * broadcast goes through send, which drains the main looper so onReceive has run before any
 * assertion.
 */
package app.profile.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.*
import android.content.IntentFilter
import android.media.AudioManager.*
import android.os.BatteryManager.ACTION_CHARGING
import android.os.BatteryManager.ACTION_DISCHARGING
import android.os.Looper
import com.google.android.gms.common.api.Status
import constraints.*
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugins.urllauncher.WebViewActivity
import io.sentry.cache.f_2
import intersectors.LineIntersector
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import smsauth.SmsAuthPlugin
import smsevents.RetrieverListener
import watchers.ChangeWatcher

@RunWith(RobolectricTestRunner::class)
class MultiReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sms = "com.google.android.gms.auth.api.phone."

    /**
     * Registers for all the given actions under one filter, not exported. It returns the receiver
     * so a test can compare it with the work that was posted.
     */
    private fun register(kind: Int, target: Any, vararg actions: String) = MultiReceiver(kind, target).also {
        app.registerReceiver(it, IntentFilter().apply { actions.forEach(::addAction) }, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun plug(encodings: IntArray, channels: Int) = Intent(ACTION_HDMI_AUDIO_PLUG).putExtra(EXTRA_AUDIO_PLUG_STATE, 1)
        .putExtra(EXTRA_ENCODINGS, encodings).putExtra(EXTRA_MAX_CHANNEL_COUNT, channels)

    /**
     * Builds the retriever broadcast with a Status that carries the given code: 0 is the Play
     * services success code and 15 its timeout code.
     */
    private fun sms(status: Int) = Intent(sms + "SMS_RETRIEVED").putExtra(sms + "EXTRA_STATUS", Status(status))

    /**
     * Parks a fresh reply as pendingResult and sends a timeout. The listener must answer that
     * reply with error 408 and clear the slot.
     */
    private fun timesOut(plugin: SmsAuthPlugin) {
        val late = DartExecutor.Reply().also { plugin.pendingResult = it }
        send(sms(15))
        assertEquals("408" to "Timeout exception", late.value to late.errorMessage)
        assertNull(plugin.pendingResult)
    }

    @Test
    fun audioPlugSkipsTheStickyOneThenReportsCapabilities() {
        val watcher = AudioCapabilitiesWatcher()
        // This plug, with encodings [2] and 2 channels, is sticky, so it is already there when the
        // receiver registers. Capabilities must still be null after registering; only the later
        // plug, with encodings [2, 5] and 6 channels, sets them.
        app.sendStickyBroadcast(plug(intArrayOf(2), 2))
        register(0, watcher, ACTION_HDMI_AUDIO_PLUG)
        assertNull(watcher.capabilities)
        send(plug(intArrayOf(2, 5), 6))
        assertEquals(AudioCapabilities(listOf(2, 5), 6), watcher.capabilities)
    }

    @Test
    fun closeActionFinishesWebViewAndWatcherHearsChanges() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        register(1, activity, "close action")
        var changes = 0
        register(2, ChangeWatcher { changes++ }, "changed")
        // Each receiver has its own filter. "changed" must not finish the activity, and changes
        // ending at 1 shows the watcher never heard "close action".
        send(Intent("changed"))
        assertFalse(activity.isFinishing)
        send(Intent("close action"))
        assertTrue(activity.isFinishing)
        assertEquals(1, changes)
    }

    @Test
    fun trackersFollowOnlyTheirActions() {
        val trackers = listOf(ChargingTracker(), BatteryLevelTracker(), StorageTracker())
        // Every tracker hears every action; each changes only on its own.
        val steps = listOf(
            ACTION_POWER_CONNECTED to listOf(true, null, null), ACTION_DISCHARGING to listOf(false, null, null),
            ACTION_CHARGING to listOf(true, null, null), ACTION_POWER_DISCONNECTED to listOf(false, null, null),
            ACTION_BATTERY_LOW to listOf(false, false, null), ACTION_BATTERY_OKAY to listOf(false, true, null),
            ACTION_DEVICE_STORAGE_LOW to listOf(false, true, false), ACTION_DEVICE_STORAGE_OK to listOf(false, true, true),
        )
        trackers.forEach { register(3, it, *steps.map { s -> s.first }.toTypedArray()) }
        for ((action, states) in steps) {
            send(Intent(action))
            // State carries over between steps, so each row repeats earlier results: after
            // BATTERY_LOW the charging tracker still reads false from POWER_DISCONNECTED. Null
            // means the tracker has not yet seen one of its own actions. The action string is the
            // failure message.
            assertEquals(action, states, trackers.map { it.state })
        }
    }

    @Test
    fun workIsPostedToTheTargetsExecutor() {
        val queued = ArrayList<Runnable>()
        // The executor only queues what it gets, so the test can see that onReceive posts its work
        // rather than running it.
        val receiver = register(4, LineIntersector().apply { executor = Executor { queued.add(it) } }, "work")
        send(Intent("work"))
        val work = queued.single() as f_2
        assertTrue(work.receiver === receiver && !work.ran)
        work.run()
        assertTrue(work.ran)
    }

    @Test
    fun retrieverAnswersTheCodeThenTimesOut() {
        val plugin = SmsAuthPlugin()
        register(5, RetrieverListener(plugin), sms + "SMS_RETRIEVED")
        val code = DartExecutor.Reply().also { plugin.pendingResult = it }
        // Status 0 with a message: the pending reply gets the whole message text, and the slot is
        // cleared before timesOut reuses it.
        send(sms(0).putExtra(sms + "EXTRA_SMS_MESSAGE", "Your code 1234"))
        assertEquals("Your code 1234", code.value)
        assertNull(plugin.pendingResult)
        timesOut(plugin)
    }

    @Test
    fun consentStartsTheConsentScreenThenTimesOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = SmsAuthPlugin().apply { this.activity = activity }
        register(6, RetrieverListener(plugin), sms + "SMS_RETRIEVED")
        // With a consent intent instead of a message, the listener starts that intent for result,
        // with request code 2, on the plugin's activity.
        send(sms(0).putExtra(sms + "EXTRA_CONSENT_INTENT", Intent("consent")))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("consent" to 2, started.intent.action to started.requestCode)
        timesOut(plugin)
    }
}
