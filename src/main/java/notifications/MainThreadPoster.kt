/*
 * Sends one notification's data to the Dart side as a channel call. It runs as a Runnable so it
 * can be posted to the main looper. The constructors differ only in argument order: data first
 * sets kind 0 and sends onNotificationReceived, while plugin first sets kind 1 and sends
 * onNotificationOpened.
 */
package notifications

class MainThreadPoster : Runnable {
    // 0: notification received; otherwise: notification opened.
    val kind: Int
    val data: SurturNotificationData
    val plugin: SurturPlugin

    constructor(data: SurturNotificationData, plugin: SurturPlugin) {
        kind = 0
        this.data = data
        this.plugin = plugin
    }

    constructor(plugin: SurturPlugin, data: SurturNotificationData) {
        kind = 1
        this.plugin = plugin
        this.data = data
    }

    override fun run() {
        when (kind) {
            0 -> {
                android.util.Log.d(
                    "SurturPlugin",
                    "Line 3: Posting to main looper - invoking onNotificationReceived with data: ${data.toMap()}",
                )
                // plugin.channel is lateinit, so this throws if the plugin was never attached to
                // an engine. The null callback means any reply from Dart is ignored.
                plugin.channel.invokeMethod("onNotificationReceived", data.toMap(), null)
                android.util.Log.d(
                    "SurturPlugin",
                    "Line 4: Successfully invoked onNotificationReceived method on Flutter channel",
                )
            }
            else -> plugin.channel.invokeMethod("onNotificationOpened", data.toMap(), null)
        }
    }
}
