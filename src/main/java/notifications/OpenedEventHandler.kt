/*
 * Parses an opened notification on the calling thread, then posts a MainThreadPoster with the
 * plugin and the parsed data to the main looper.
 */
package notifications

import android.os.Handler
import android.os.Looper
import com.onesignal.PushNotification
import parsing.NotificationParser

/** Handles opened notifications, forwarded to the Dart layer. */
class OpenedEventHandler(val plugin: SurturPlugin) {
    fun run(notification: PushNotification) {
        val notificationData = NotificationParser.parse(notification)
        Handler(Looper.getMainLooper()).post(MainThreadPoster(plugin, notificationData))
    }
}
