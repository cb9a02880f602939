// Stand-in for Flutter's BinaryMessenger (the Flutter engine is not available here). Calls travel
// as objects, not bytes: each channel's handler is kept here under the channel name, and what
// Android invokes towards Dart is kept in order for a run to read.
package io.flutter.plugin.common

/**
 * Flutter's interface instead declares send and setMessageHandler over byte buffers.
 */
interface BinaryMessenger {
    /** Handlers set by the channels on this messenger, by channel name. */
    val handlers: MutableMap<String, MethodChannel.MethodCallHandler>

    /** Calls made towards Dart, as (channel name, call). */
    val sentToDart: MutableList<Pair<String, MethodCall>>

    /** Only a type here: every channel runs on the caller's thread. */
    interface TaskQueue
}
