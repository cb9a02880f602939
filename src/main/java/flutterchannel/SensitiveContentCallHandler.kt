/*
 * Answers sensitive-content channel calls for whatever view the holder holds at call time,
 * translating between Dart's level indices and the View constants through a fixed table.
 */
package flutterchannel

import android.os.Build
import android.view.View
import app.profile.bridge.MultiHolder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Kind 8 serves "flutter/sensitivecontent" on the view the holder's value holds. Dart sends a
 * level's index: 0 auto, 1 sensitive, 2 not sensitive; 3 reports a level it doesn't know.
 */
class SensitiveContentCallHandler(val kind: Int, private val holder: MultiHolder) : MethodChannel.MethodCallHandler {
    /**
     * Position in this array is the index Dart sends and receives.
     */
    private val levels = intArrayOf(
        View.CONTENT_SENSITIVITY_AUTO,
        View.CONTENT_SENSITIVITY_SENSITIVE,
        View.CONTENT_SENSITIVITY_NOT_SENSITIVE
    )

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Below API 35 the View property is missing, so set and get answer an error.
        val supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
        val view = holder.value as View?
        when (call.method) {
            "SensitiveContent.isSupported" -> result.success(supported)
            "SensitiveContent.setContentSensitivity", "SensitiveContent.getContentSensitivity" -> when {
                !supported || view == null -> result.error("error", "No view to hold content sensitivity", null)
                call.method == "SensitiveContent.getContentSensitivity" ->
                    result.success(levels.indexOf(view.contentSensitivity).takeIf { it >= 0 } ?: 3)
                // An index outside 0..2 is refused before the view is touched.
                call.arguments as Int !in levels.indices ->
                    result.error("error", "Unknown content sensitivity ${call.arguments}", null)
                else -> {
                    view.contentSensitivity = levels[call.arguments as Int]
                    result.success(null)
                }
            }
            else -> result.notImplemented()
        }
    }
}
