// Stand-in for Flutter's DartExecutor (the Flutter engine is not available here). It is the
// engine's messenger; call() is the Dart side of a channel: it delivers a call to the handler
// set under that channel name and returns the reply.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    /**
     * Flutter's DartExecutor exposes no such maps; its handlers live in the engine's message
     * dispatcher and receive messages as encoded bytes.
     */
    override val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
    override val sentToDart = ArrayList<Pair<String, MethodCall>>()

    val binaryMessenger: BinaryMessenger
        get() = this

    /** Throws when no handler is set on the channel, as a call to a missing channel never returns. */
    fun call(channel: String, method: String, arguments: Any?): Reply {
        val handler = handlers[channel] ?: throw IllegalStateException("No handler on channel $channel")
        val reply = Reply()
        handler.onMethodCall(MethodCall(method, arguments), reply)
        return reply
    }

    /** What a handler answered: kind is null until it answers. */
    class Reply : MethodChannel.Result {
        var kind: String? = null
        var value: Any? = null
        var errorMessage: String? = null

        override fun success(result: Any?) {
            answer("success")
            value = result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            answer("error")
            value = errorCode
            this.errorMessage = errorMessage
        }

        override fun notImplemented() = answer("notImplemented")

        private fun answer(kind: String) {
            check(this.kind == null) { "Reply already submitted" }
            this.kind = kind
        }
    }
}
