/*
 * Robolectric tests for MultiHolder's view and platform roles, run against a real MainActivity so
 * Flutter channels go through its engine. Each test builds a holder on the object it should wrap
 * and checks the effect through channel replies, view state, log lines, result codes or a parsed
 * manifest.
 */
package app.profile.bridge

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.profileinstaller.ProfileInstallReceiver
import com.ads.ring.app.MainActivity
import com.google.android.material.behavior.SwipeDismissBehavior
import components.ContextFactory
import datasource.SourceInputStream
import holders.ContextHolder
import manifest.StreamManifest
import mediacommon.ParserFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class MultiHolderViewRolesTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * dart.call sends a method call on a named channel and gives the reply's kind and value.
     */
    private val dart = activity.flutterEngine!!.dartExecutor

    @Test
    fun keyboardChannelAnswersPressedKeys() {
        // Building the holder on the messenger serves "flutter/keyboard" from the holder's value.
        val holder = MultiHolder(dart.binaryMessenger)
        fun call(method: String) = dart.call("flutter/keyboard", method, null)
        assertEquals(emptyMap<Long, Long>(), call("getKeyboardState").value)
        holder.value = mapOf(0x70004L to 0x61L)
        // The handler reads the holder on each call, so the new map comes back.
        assertEquals(holder.value, call("getKeyboardState").value)
        assertEquals("notImplemented", call("other").kind)
    }

    @Test
    fun sensitiveContentChannelWorksOnTheAssignedView() {
        val holder = MultiHolder(dart)
        fun call(method: String, args: Any? = null) = dart.call("flutter/sensitivecontent", "SensitiveContent.$method", args)
        // True means the test runs on API 35 or above, so the later calls reach the view.
        assertEquals(true, call("isSupported").value)
        assertEquals("error", call("getContentSensitivity").kind)
        val view = View(activity)
        holder.value = view
        // Index 1 maps to CONTENT_SENSITIVITY_SENSITIVE through the handler's table.
        assertEquals("success", call("setContentSensitivity", 1).kind)
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, view.contentSensitivity)
        assertEquals(1, call("getContentSensitivity").value)
    }

    @Test
    fun contentInfoWrapperReadsTheInfo() {
        val clip = ClipData.newPlainText("label", "text")
        // Source 1 is the clipboard, flag 1 asks for plain text.
        val info = ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build()
        val holder = MultiHolder(info)
        // Each property reads through to the wrapped info, which comes back as itself.
        assertEquals(listOf(clip, info, 1, 1), listOf(holder.clipData, holder.contentInfo, holder.flags, holder.source))
        assertEquals("ContentInfoCompat{$info}", holder.toString())
    }

    @Test
    fun dismissSlidesTheViewOutUnlessRefused() {
        // Laid out from x 0 to 300, so a full slide moves the view by its 300 width.
        fun newView() = View(activity).apply { layout(0, 0, 300, 40) }
        val view = newView()
        val dismissed = ArrayList<View>()
        val behavior = SwipeDismissBehavior<View>().apply {
            setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)
            setListener(object : SwipeDismissBehavior.OnDismissListener {
                override fun onDismiss(view: View) { dismissed.add(view) }
                override fun onDragStateChanged(state: Int) {}
            })
        }
        // perform returns true when the behaviour accepts the view, then slides it, fades it and
        // tells the listener.
        assertTrue(MultiHolder(0, behavior).perform(view, null))
        // End to start in left-to-right layout slides left: left goes to -300, the negated width,
        // and alpha goes to 0.
        assertEquals(-300 to 0f, view.left to view.alpha)
        assertEquals(listOf(view), dismissed)
        // The app declares no RTL support; grant it for the right-to-left case.
        activity.applicationInfo.flags = activity.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        assertTrue(MultiHolder(0, behavior).perform(view, null))
        // Right to left, end to start points right, and the slide is relative, so from -300 a +300
        // move ends at 0.
        assertEquals(0, view.left)
        val refusing = object : SwipeDismissBehavior<View>() {
            override fun canSwipeDismissView(view: View) = false
        }
        val other = newView()
        // A behaviour that refuses the view makes perform return false.
        assertFalse(MultiHolder(0, refusing).perform(other, null))
        assertEquals(0 to 1f, other.left to other.alpha)
    }

    @Test
    fun nodeProviderReachesTheSubclass() {
        val node = AccessibilityNodeInfo()
        // Overriding the three node methods on the byte 0, 19 holder makes its value a platform
        // provider that calls them.
        val holder = object : MultiHolder(0.toByte(), 19) {
            override fun createAccessibilityNodeInfo(virtualViewId: Int) =
                AccessibilityNodeInfoCompat.wrap(node).takeIf { virtualViewId == 5 }
            override fun findFocus(focus: Int) = AccessibilityNodeInfoCompat.wrap(node)
            override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) = action == 16
        }
        val provider = holder.value as AccessibilityNodeProvider
        // The provider unwraps the compat node, so the same platform object comes back.
        assertSame(node, provider.createAccessibilityNodeInfo(5))
        assertSame(node, provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT))
        assertTrue(provider.performAction(5, 16, null))
    }

    @Test
    fun installDiagnosticsReachTheReceiver() {
        val receiver = ProfileInstallReceiver()
        // An ordered pending result lets setResultCode store a code outside a real broadcast.
        receiver.pendingResult = BroadcastReceiver.PendingResult(
            0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, true, false, null, 0, 0
        )
        // The holder's callbacks log under "ProfileInstaller" and set the receiver's result code.
        val holder = MultiHolder(0, receiver)
        holder.onResultReceived(1, null)
        val failure = IOException("disk")
        // Code 7 logs RESULT_IO_EXCEPTION at error level with the given throwable.
        holder.onResultReceived(7, failure)
        // Code 9 has no name and logs an empty message, yet still becomes the result code.
        holder.onResultReceived(9, null)
        holder.logCompressedProfile()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        val expected = listOf("RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", "", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        assertEquals(expected, logs.map { it.msg })
        assertEquals(Log.ERROR to failure, logs[1].type to logs[1].throwable)
        // Each result overwrites the code, so only the last, 9, remains.
        assertEquals(9, receiver.resultCode)
    }

    @Test
    fun getBuildsAFactoryOrGivesThePackageName() {
        val context = RuntimeEnvironment.getApplication()
        // With 16 as first argument, get builds a ContextFactory around the held context.
        assertSame(context, (MultiHolder(16, ContextHolder(context)).get() as ContextFactory).context)
        assertEquals("com.ads.ring.app", MultiHolder(0, ContextHolder(context)).get())
        val unnamed = object : ContextWrapper(context) {
            override fun getPackageName(): String? = null
        }
        // A null package name makes get throw NullPointerException rather than return null.
        assertTrue(runCatching { MultiHolder(0, ContextHolder(unnamed)).get() }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun parseReadsTheManifestOrFails() {
        val holder = MultiHolder(0.toByte(), 13)
        val uri = Uri.parse("https://host/media/manifest")
        fun read(input: InputStream) = runCatching { holder.parse(uri, SourceInputStream(input)) }
        val xml = "<Media Duration=\"90\"><StreamIndex Type=\"video\"/><StreamIndex Type=\"audio\"><Q/></StreamIndex></Media>"
        val manifest = read(ByteArrayInputStream(xml.toByteArray())).getOrThrow() as StreamManifest
        assertEquals(uri.toString(), manifest.baseUri)
        assertEquals(mapOf("Duration" to "90"), manifest.attributes)
        // Q sits at depth 3, so it isn't a stream.
        assertEquals(listOf(mapOf("Type" to "video"), mapOf("Type" to "audio")), manifest.streams)
        // The unclosed <x> makes a parse error, reported as ParserFailure.
        assertTrue(read(ByteArrayInputStream("<Media><x></Media>".toByteArray())).exceptionOrNull() is ParserFailure)
        val broken = read(object : InputStream() { override fun read(): Int = throw IOException("gone") }).exceptionOrNull()
        // A read error passes through as a plain IOException, not wrapped in ParserFailure.
        assertTrue(broken is IOException && broken !is ParserFailure)
    }
}
