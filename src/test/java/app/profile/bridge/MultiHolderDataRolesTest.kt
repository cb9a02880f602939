/*
 * Robolectric tests for MultiHolder's data-side roles: each builds a holder around one object
 * picked by the constructor arguments and checks the effect on that object. The time sync test
 * writes the shared TimeSync and clears its flag at the end, so later tests see it unsynced.
 */
package app.profile.bridge

import android.net.Uri
import android.os.SystemClock
import androidx.core.util.Pools
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.android.gms.common.api.Status
import engines.EngineSource
import errors.StatusException
import intersection.SegmentString
import intersectors.LineIntersector
import localization.LocaleSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Location
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.LiveMediaSource
import results.OperationHandle
import results.StatusResult
import steps.Step
import tasks.TaskState
import timesync.TimeSync
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class MultiHolderDataRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a chain from flat x, y pairs; e.g. line(0.0, 0.0, 1.0, 1.0) is one segment from (0,
     * 0) to (1, 1).
     */
    private fun line(vararg xy: Double) = SegmentString(Array(xy.size / 2) { Coordinate(xy[2 * it], xy[2 * it + 1]) })

    @Test
    fun processIntersectionsNodesCrossingsAndSkipsAdjacentSegments() {
        val holder = MultiHolder(0, LineIntersector())
        // b crosses a at a's vertex (1, 1), so a keys it to segment 1.
        val a = line(0.0, 0.0, 1.0, 1.0, 3.0, 1.0)
        val b = line(1.0, 0.0, 1.0, 2.0)
        // Segment 0 of each: a runs (0, 0) to (1, 1), b runs (1, 0) to (1, 2), and they meet only
        // at (1, 1).
        holder.processIntersections(a, 0, b, 0)
        assertEquals(listOf(1 to Coordinate(1.0, 1.0)), a.nodes.toList())
        // On b the point is inside segment 0, so it stays keyed to 0.
        assertEquals(listOf(0 to Coordinate(1.0, 1.0)), b.nodes.toList())

        // Closed bow tie: neighbours 0, 1 and the closing pair 0, 3 are skipped; 0 and 2 cross.
        val ring = line(0.0, 0.0, 2.0, 2.0, 2.0, 0.0, 0.0, 2.0, 0.0, 0.0)
        for (pair in listOf(0 to 1, 1 to 1, 0 to 2, 0 to 3)) holder.processIntersections(ring, pair.first, ring, pair.second)
        val cross = Coordinate(1.0, 1.0)
        assertEquals(listOf(0 to cross, 2 to cross), ring.nodes.toList())
    }

    @Test
    fun loadResultRefreshesOwner() {
        val source = LiveMediaSource().apply { timeOffsetMs = 5000L }
        // Even with a null result, loadResult refreshes the handle's owner.
        MultiHolder(0, OperationHandle(source)).loadResult(null)
        // Robolectric's clock stays still unless advanced, so this second read matches the one
        // refresh made.
        assertEquals(SystemClock.elapsedRealtime() + 5000L, source.nowMs)
    }

    @Test
    fun labelsPrintInSlotOrder() {
        // With 2 as second argument the value is three location codes, each printing "-" while
        // unset.
        val three = MultiHolder(0.toByte(), 2)
        assertEquals("---", three.toString())
        val codes = three.value as IntArray
        codes[0] = Location.INTERIOR
        codes[1] = Location.BOUNDARY
        codes[2] = Location.EXTERIOR
        // The copy takes its own codes, so the change below reaches only the original.
        val copy = MultiHolder(three)
        codes[0] = Location.EXTERIOR
        // Slots print as 1, 0, 2: [INTERIOR, BOUNDARY, EXTERIOR] reads "bie", and the original's
        // [EXTERIOR, BOUNDARY, EXTERIOR] reads "bee".
        assertEquals("bie", copy.toString())
        assertEquals("bee", three.toString())
        assertEquals("-", MultiHolder(5).toString())
    }

    @Test
    fun localizedStringFoundOrMissing() {
        val holder = MultiHolder(0, LocaleSupport(context))
        assertEquals("Ring", holder.getLocalizedString("app_name", null))
        // A locale with no value of its own falls back to the default text.
        assertEquals("Ring", holder.getLocalizedString("app_name", "fr_FR"))
        assertNull(holder.getLocalizedString("no_such_key", "fr"))
    }

    @Test
    fun updateTimestampUsesOffsetOnlyWhenSynced() {
        val source = LiveMediaSource()
        val holder = MultiHolder(0, source)
        // TimeSync is written under its lock, as its contract requires.
        synchronized(TimeSync.LOCK) { TimeSync.initialized = true; TimeSync.offsetMs = 1234L }
        // Synced, the offset is copied into the source, which refreshes with a follow-up
        // requested.
        holder.updateTimestamp()
        assertEquals(1234L, source.timeOffsetMs)
        assertEquals(SystemClock.elapsedRealtime() + 1234L, source.nowMs)
        assertTrue(source.refreshScheduled)
        synchronized(TimeSync.LOCK) { TimeSync.initialized = false }
        holder.updateTimestamp()
        // Unsynced, the offset goes back to LiveMediaSource.UNSET.
        assertEquals(Long.MIN_VALUE + 1, source.timeOffsetMs)
    }

    @Test
    fun onCompleteMapsTaskToStatus() {
        // An exception that carries a Status passes that Status through; any other becomes
        // RESULT_INTERNAL_ERROR.
        val cases = listOf(
            TaskState() to Status.RESULT_SUCCESS,
            TaskState().apply { canceled = true } to Status.RESULT_CANCELED,
            TaskState().apply { failure = StatusException(Status(7, "net")) } to Status(7, "net"),
            TaskState().apply { failure = IllegalStateException() } to Status.RESULT_INTERNAL_ERROR,
        )
        for ((task, expected) in cases) {
            val result = StatusResult()
            MultiHolder(0, result).onComplete(task)
            assertEquals(expected, result.status)
            // failed is the inverse of success: only the plain task stores a result, and the rest
            // store failures.
            assertEquals(task.isSuccessful(), !result.failed)
        }
    }

    @Test
    fun sessionLoaderStreamsContentUri() {
        val uri = Uri.parse("content://app.test/files/1")
        shadowOf(context.contentResolver).registerInputStream(uri, "hello".byteInputStream())
        // build turns the holder on a content resolver into a Glide loader of input streams.
        val loader = MultiHolder(0, context.contentResolver).build(MultiModelLoaderFactory(Pools.SimplePool(1)))
        var text: String? = null
        loader.buildLoadData(uri, 0, 0, Options())!!.fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<InputStream> {
            // The assert after loadData needs this callback to have run by then.
            override fun onDataReady(data: InputStream?) { text = data!!.reader().readText() }
            override fun onLoadFailed(e: Exception) = throw e
        })
        assertEquals("hello", text)
    }

    @Test
    fun createCipherKnownAndUnknown() {
        val holder = MultiHolder(0, EngineSource())
        assertEquals("AES/GCM/NoPadding", (holder.createCipher("AES/GCM/NoPadding") as Cipher).algorithm)
        assertThrows(NoSuchAlgorithmException::class.java) { holder.createCipher("NoSuchCipher") }
    }

    @Test
    fun withStepLeavesFirstHolderUnchanged() {
        val first = object : Step {}
        val second = object : Step {}
        val holder = MultiHolder(listOf(first))
        val next = holder.withStep(second)
        // withStep leaves the receiver's list untouched and returns a kind 15 holder with the step
        // appended.
        assertEquals(listOf(first), holder.value)
        assertEquals(15, next.kind)
        assertEquals(listOf(first, second), next.value)
    }
}
