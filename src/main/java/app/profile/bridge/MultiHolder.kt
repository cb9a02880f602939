/*
 * A single object that fills many unrelated callback, factory and provider roles. Which role an
 * instance plays is set by the constructor that builds it. Each constructor sets kind and usually
 * stores one object in value. The interface methods then cast value to the type they need, such as
 * a ContentInfo, a SwipeDismissBehavior, an XmlPullParserFactory or a LineIntersector, so a method
 * called on an instance built for another role throws ClassCastException. Among the methods, only
 * get and toString branch on kind. Two constructors also register Flutter method-channel handlers
 * that wrap this instance.
 */
package app.profile.bridge

import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import apis.ResultListener
import caching.BoundedMap
import clocks.ClockSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.util.LruCache
import com.google.android.gms.common.api.Status
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.swipeDirection
import components.ContextFactory
import datasource.SourceInputStream
import di.ContextProvider
import diagnostics.InstallCallback
import engines.EngineSource
import engines.InstanceFactory
import errors.StatusException
import factories.ValueFactory
import flutterchannel.SensitiveContentCallHandler
import holders.ContextHolder
import inject.InstanceProvider
import intersection.IntersectionVisitor
import intersection.SegmentString
import intersectors.LineIntersector
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import keyboard.KeyboardCallHandler
import localization.LocaleSupport
import manifest.ManifestElementParser
import mediacommon.ParserFailure
import parsing.StreamParser
import playback.LiveMediaSource
import results.OperationHandle
import results.StatusResult
import steps.Step
import tasks.CompletionListener
import tasks.PendingTask
import tasks.TaskState
import timesync.TimeSync
import timing.TimeSource
import viewcompat.ContentInfoView
import viewcompat.ViewCompatState
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.Locale
import javax.crypto.NoSuchPaddingException
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Location
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

open class MultiHolder : CompletionListener, ResultListener, InstanceFactory, ValueFactory, InstanceProvider,
    StreamParser, AccessibilityViewCommand, InstallCallback, ContentInfoView, ModelLoaderFactory<Uri, InputStream>,
    UriLoader.LocalUriFetcherFactory<InputStream>,
    IntersectionVisitor {
    /**
     * Role tag fixed at construction. Values set here include 2 for location-code arrays, 15 for
     * step lists, 17 for ContentInfo, 20 and 21 for channel bridges, and the caller-chosen values
     * from the general constructors.
     */
    @JvmField
    val kind: Int

    /**
     * The untyped payload that every role casts. It is mutable because resetArray replaces it with
     * a fresh array.
     */
    @JvmField
    var value: Any? = null

    // The byte only selects this overload; the variant decides what is held.
    constructor(marker: Byte, variant: Int) {
        kind = variant
        // Chooses the payload by variant, and any variant not listed gets a three-slot
        // location-code array.
        when (variant) {
            3 -> value = BoundedMap(5, 1.0f, false)
            13 -> {
                try {
                    value = XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    // The checked parser exception is wrapped so construction fails at once.
                    // parse can then rely on value being a factory.
                    throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
                }
            }
            18 -> value = HashMap<Any?, Any?>()
            19 -> {
                // The provider is picked by SDK level, with 26 or higher getting the newer
                // implementation, and either one receives this instance.
                value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderLegacy(this)
                }
            }
            22 -> value = ArrayDeque<Any?>()
            // Glide's LruCache, here capped at a total size of 500.
            25 -> value = LruCache<Any, Any>(500L)
            else -> {
                // The three slots are -1 when this block ends, which toString renders in the order
                // codes[1], codes[0], codes[2].
                resetArray(3)
                val codes = value as IntArray
                codes[0] = -1
                codes[1] = -1
                codes[2] = -1
            }
        }
    }

    /**
     * Kind 20 keeps value null. Its only effect is binding a keyboard handler around this instance
     * to the "flutter/keyboard" channel with the standard codec and no custom task queue.
     */
    constructor(messenger: BinaryMessenger) {
        kind = 20
        val keyboardHandler = KeyboardCallHandler(this)
        MethodChannel(
            messenger,
            "flutter/keyboard",
            StandardMethodCodec.INSTANCE,
            null
        ).setMethodCallHandler(keyboardHandler)
    }

    /**
     * Copies another kind-2 holder into a new array of the same length, element by element, so
     * later writes to either holder's array do not reach the other.
     */
    constructor(other: MultiHolder) {
        kind = 2
        resetArray((other.value as IntArray).size)
        val v = value as IntArray
        for (i in v.indices) {
            v[i] = (other.value as IntArray)[i]
        }
    }

    /**
     * Kind 15 holds an ordered list of steps, and withStep extends it without changing this
     * instance.
     */
    constructor(steps: List<Any?>) {
        kind = 15
        value = steps
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    /**
     * Kind 21 binds a sensitive-content handler around this instance to its Flutter channel, and
     * value stays null.
     */
    constructor(executor: DartExecutor) {
        kind = 21
        val sensitiveContentHandler = SensitiveContentCallHandler(8, this)
        MethodChannel(executor, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(
            sensitiveContentHandler
        )
    }

    /**
     * The Int parameter only selects this overload; the result is a kind-2 holder whose single
     * location code is -1, so toString prints one symbol.
     */
    constructor(marker: Int) {
        kind = 2
        resetArray(1)
        (value as IntArray)[0] = -1
    }

    /**
     * Sets only the kind, and value stays null until assigned directly.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Kind 17 wraps a platform ContentInfo, which clipData, flags, source and toString read.
     */
    constructor(info: ContentInfo) {
        kind = 17
        value = info
    }

    /**
     * Like flags and source, this requires value to be a non-null ContentInfo.
     */
    override val clipData: ClipData
        get() = (value as ContentInfo).clip

    /**
     * Value must be a SwipeDismissBehavior. If the behavior refuses the view, the view is left
     * untouched and false is returned; otherwise its dismiss listener, if any, is told.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val swipeDismissBehavior = value as SwipeDismissBehavior<*>
        return if (swipeDismissBehavior.canSwipeDismissView(view)) {
            // Touches the shared view registry so its holder class is initialized.
            ViewCompatState.registry
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = swipeDismissBehavior.swipeDirection
            // The view slides out by its own width. The shift is negative for start-to-end in
            // right-to-left or end-to-start in left-to-right. For example, a 300-pixel view in
            // left-to-right with end-to-start moves by -300.
            view.offsetLeftAndRight(
                if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl ||
                    direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl
                ) -view.width else view.width
            )
            // The view is now shifted a full width and fully transparent before the dismiss
            // listener runs.
            view.alpha = 0.0f
            swipeDismissBehavior.listener?.onDismiss(view)
            true
        } else {
            false
        }
    }

    override val flags: Int
        get() = (value as ContentInfo).flags

    override val contentInfo: ContentInfo?
        get() {
            return value as ContentInfo?
        }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Turns a ProfileInstaller result code into its constant name for the log, so code 9 or any
     * unknown code logs an empty message. After logging, the code is passed on to the
     * ProfileInstallReceiver held in value.
     */
    override fun onResultReceived(resultCode: Int, data: Any?) {
        val message = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Codes 6, 7 and 8 are the failure cases and are logged as errors with data as the cause,
        // so data must then be a Throwable or null.
        if (resultCode != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND &&
            resultCode != ProfileInstaller.RESULT_IO_EXCEPTION &&
            resultCode != ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }

        (value as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * For kind 16 this builds a fresh ContextFactory on every call. For any other kind, value must
     * be a ContextProvider, and the result is its context's package name.
     */
    override fun get(): Any {
        return when (kind) {
            16 -> {
                val context = (value as ContextHolder).context
                val timeSource = TimeSource(4)
                val clockSource = ClockSource(4)
                ContextFactory(context, timeSource, clockSource, 0)
            }
            else -> {
                val packageName: String? = ((value as ContextProvider).get() as Context).packageName
                // A null package name breaks the non-null provider contract, so it is reported as
                // a NullPointerException rather than returned.
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                packageName
            }
        }
    }

    override val source: Int
        get() = (value as ContentInfo).source

    @Throws(IOException::class)
    override fun parse(uri: Uri, input: SourceInputStream): Any {
        try {
            // Each call makes a new parser, and the null encoding lets the parser detect it from
            // the stream.
            val xmlpullparser: XmlPullParser = (value as XmlPullParserFactory).newPullParser()
            xmlpullparser.setInput(input, null)
            return ManifestElementParser(uri.toString()).parse(xmlpullparser)
        } catch (e: XmlPullParserException) {
            // An XmlPullParserException carrying an IOException as its detail is unwrapped, so
            // stream failures reach the caller as IOException and only real parse errors become
            // ParserFailure.
            val detail = e.detail
            if (detail is IOException) {
                throw detail
            }
            throw ParserFailure.create(null, e)
        }
    }

    /**
     * Segment i of a string runs from coordinates[i] to coordinates[i + 1]. Each intersection of
     * the two given segments is recorded as a node on both strings. value must be the
     * LineIntersector used for the computation.
     */
    override fun processIntersections(
        first: SegmentString,
        firstIndex: Int,
        second: SegmentString,
        secondIndex: Int
    ) {
        val secondCoords = second.coordinates
        val intersector = value as LineIntersector
        val points = intersector.points
        // A segment is never tested against itself.
        if (first !== second || firstIndex != secondIndex) {
            val firstCoords = first.coordinates
            val nextFirst = firstIndex + 1
            val nextSecond = secondIndex + 1
            intersector.computeIntersection(
                firstCoords[firstIndex],
                firstCoords[nextFirst],
                secondCoords[secondIndex],
                secondCoords[nextSecond]
            )
            if (intersector.hasIntersection()) {
                if (!intersector.isInteriorIntersection(0)) {
                    intersector.isInteriorIntersection(1)
                }
                // Adjacent segments of one string always meet; skip them.
                if (first === second && intersector.intersectionCount == 1) {
                    if (Math.abs(firstIndex - secondIndex) == 1) {
                        return
                    }
                    // In a closed ring, the first and last segments also share a vertex. With 5
                    // coordinates, last is 3, so segments 0 and 3 meeting at the closing point are
                    // skipped.
                    if (firstCoords[0] == firstCoords[firstCoords.size - 1]) {
                        val last = firstCoords.size - 2
                        if (firstIndex == 0 && secondIndex == last || secondIndex == 0 && firstIndex == last) {
                            return
                        }
                    }
                }
                for (k in 0 until intersector.intersectionCount) {
                    val point = Coordinate(points[k])
                    // A point equal to the segment's end vertex is filed under the next index. For
                    // example, a hit exactly on coordinates[3] of segment 2 is added at index 3,
                    // so it is stored against that vertex.
                    val segmentIndex =
                        if (nextFirst < firstCoords.size && point.equals2D(firstCoords[nextFirst])) nextFirst else firstIndex
                    first.nodes.add(segmentIndex, point)
                }
                for (k in 0 until intersector.intersectionCount) {
                    val point = Coordinate(points[k])
                    val segmentIndex =
                        if (nextSecond < secondCoords.size && point.equals2D(secondCoords[nextSecond])) nextSecond else secondIndex
                    second.nodes.add(segmentIndex, point)
                }
            }
        }
    }

    /**
     * The received result is ignored; it only triggers a refresh of the handle's owner.
     */
    override fun loadResult(result: Any?) {
        (value as OperationHandle).owner.refresh()
    }

    /**
     * Installs a new array of the given size with every slot -1, leaving any earlier array,
     * including ones copied from, untouched.
     */
    fun resetArray(size: Int) {
        value = IntArray(size)
        val codes = value as IntArray
        for (index in codes.indices) {
            codes[index] = -1
        }
    }

    /**
     * Base hook returning no node, and subclasses can override it together with findFocus and
     * performAction.
     */
    open fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    open fun findFocus(focus: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Resolves a string resource by name. When a language is given, it reads through a context
     * whose configuration carries that locale. The identifier is looked up in the base context's
     * package, and 0 means no such resource, giving null.
     */
    fun getLocalizedString(key: String?, language: String?): String? {
        val localeSupport = value as LocaleSupport
        var context: Context = localeSupport.context
        if (language != null) {
            val locale: Locale = LocaleSupport.localeFromString(language)
            val configuration = Configuration(localeSupport.context.resources.configuration)
            configuration.setLocale(locale)
            context = localeSupport.context.createConfigurationContext(configuration)
        }
        val packageName = localeSupport.context.packageName
        val identifier: Int = context.resources.getIdentifier(key, "string", packageName)
        if (identifier != 0) {
            return context.resources.getString(identifier)
        }
        return null
    }

    fun updateTimestamp() {
        val source = value as LiveMediaSource
        // The flag and the offset are read under one lock so they stay consistent. When sync is
        // not initialized, the stored offset is UNSET.
        val offset = synchronized(TimeSync.LOCK) {
            if (TimeSync.initialized) TimeSync.offsetMs else LiveMediaSource.UNSET
        }
        source.timeOffsetMs = offset
        // The new offset is stored before the refresh so the refresh sees it.
        source.refresh(true)
    }

    /**
     * The checks run in order: success, then cancellation, then a StatusException's own status,
     * with anything else becoming an internal error. The cancellation check requires the task to
     * also be a TaskState.
     */
    override fun onComplete(task: PendingTask) {
        val result = value as StatusResult
        if (task.isSuccessful()) {
            result.setResult(Status.RESULT_SUCCESS)
            return
        }
        if ((task as TaskState).canceled) {
            result.setFailure(Status.RESULT_CANCELED)
            return
        }
        val exception = task.getException()
        if (exception is StatusException) {
            result.setFailure(exception.status)
            return
        }
        result.setFailure(Status.RESULT_INTERNAL_ERROR)
    }

    /**
     * The loader uses this instance as its local-URI fetcher factory, so build(uri) below supplies
     * the fetchers, reading through the ContentResolver in value.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return UriLoader(this)
    }

    /**
     * Nothing is held that needs releasing.
     */
    override fun teardown() {}

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(value as ContentResolver, uri)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun createCipher(algorithm: String): Any? {
        return (value as EngineSource).getInstance(algorithm, null)
    }

    /**
     * Kotlin's list plus creates a new list, so this holder keeps its old steps and the returned
     * kind-15 holder has them followed by step.
     */
    fun withStep(step: Step): MultiHolder {
        @Suppress("UNCHECKED_CAST")
        return MultiHolder((value as List<Any?>) + step)
    }

    override fun toString(): String {
        return when (kind) {
            // Renders location codes as JTS location symbols. An array longer than one is read as
            // three slots in the order [1], [0], [2], so three -1 codes print as "---".
            2 -> {
                val buffer = StringBuffer()
                val codes = value as IntArray
                if (codes.size > 1) {
                    buffer.append(Location.toLocationSymbol(codes[1]))
                }
                buffer.append(Location.toLocationSymbol(codes[0]))
                if (codes.size > 1) {
                    buffer.append(Location.toLocationSymbol(codes[2]))
                }
                buffer.toString()
            }

            17 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"

            else -> super.toString()
        }
    }
}
