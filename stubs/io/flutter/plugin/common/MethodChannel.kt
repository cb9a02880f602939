// Stand-in for Flutter's MethodChannel (the Flutter engine is not available here). It keeps its
// handler in the messenger under its name and records what it invokes towards Dart.
package io.flutter.plugin.common

/**
 * The task queue is ignored here, where Flutter would run the handler on that background queue
 * instead of the platform thread.
 */
class MethodChannel @JvmOverloads constructor(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: MethodCodec = StandardMethodCodec.INSTANCE,
    @Suppress("UNUSED_PARAMETER") taskQueue: BinaryMessenger.TaskQueue? = null,
) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    /** No Dart side answers here, so a callback is never called. */
    @JvmOverloads
    fun invokeMethod(method: String, arguments: Any?, @Suppress("UNUSED_PARAMETER") callback: Result? = null) {
        messenger.sentToDart.add(name to MethodCall(method, arguments))
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
