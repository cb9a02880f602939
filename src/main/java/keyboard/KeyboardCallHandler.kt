/*
 * Answers the keyboard state query from the holder's value as read at call time, and
 * notImplemented for any other method.
 */
package keyboard

import app.profile.bridge.MultiHolder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Answers "getKeyboardState" with the pressed keys (physical to logical) the holder's value keeps. */
class KeyboardCallHandler(private val holder: MultiHolder) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getKeyboardState") {
            // A null holder value gives an empty map, never null.
            result.success(holder.value as Map<*, *>? ?: HashMap<Long, Long>())
        } else {
            result.notImplemented()
        }
    }
}
