/*
 * Handles a foreground notification-received event in three steps. It parses the event's
 * notification with NotificationParser, queues a MainThreadPoster on the main looper to send the
 * parsed map to Dart, and then completes the event with the same notification object. It logs
 * between each step.
 */
package notifications

import android.os.Handler
import android.os.Looper
import com.onesignal.f0_2
import parsing.NotificationParser

/** Handles OneSignal notification-received events forwarded to the Dart layer. */
class ReceivedEventHandler(val plugin: SurturPlugin) {
    fun run(receivedEvent: f0_2) {
        android.util.Log.d(
            "SurturPlugin",
            "Line 1: Notification received in foreground - raw receivedEvent: $receivedEvent",
        )

        val notification = receivedEvent.d
        val notificationData = NotificationParser.parse(notification)

        android.util.Log.d(
            "SurturPlugin",
            "Line 2: Parsed notification data - title=${notificationData.title}, " +
                "description=${notificationData.description}, itemType=${notificationData.itemType}, " +
                "itemId=${notificationData.itemId}, notificationId=${notificationData.notificationId}",
        )

        // Flutter requires channel calls on the platform main thread, so the send is posted rather
        // than made here. post returns at once, so the Dart call may run after the completion
        // below.
        Handler(Looper.getMainLooper()).post(MainThreadPoster(notificationData, plugin))

        android.util.Log.d(
            "SurturPlugin",
            "Line 5: Completing receivedEvent with notification: " + notification,
        )

        // This runs once the post is queued, not once Dart has received the data.
        receivedEvent.a(notification)

        android.util.Log.d("SurturPlugin", "Line 6: ReceivedEvent completed successfully")
    }
}
