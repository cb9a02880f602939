package keyboard

import app.profile.bridge.MultiHolder
import channels.ChannelCall
import channels.ChannelCallHandler
import channels.ChannelResult

/** Answers "getKeyboardState" with the pressed keys (physical to logical) the holder's value keeps. */
class KeyboardCallHandler(private val holder: MultiHolder) : ChannelCallHandler {
    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        if (call.method == "getKeyboardState") {
            result.success(holder.value as Map<*, *>? ?: HashMap<Long, Long>())
        } else {
            result.notImplemented()
        }
    }
}
