/*
 * Flattens a push notification into the plugin's notification data: title, body and id come from
 * the notification, and eight optional fields come from its additional data.
 */
package parsing

import com.onesignal.PushNotification
import notifications.SurturNotificationData

object NotificationParser {
    /** Title, body and id from the notification; the rest from its additional data (null when absent). */
    fun parse(notification: PushNotification): SurturNotificationData {
        val data = notification.additionalData
        // A key that is absent or JSON null gives null; getString turns a non-string value into
        // its string form.
        fun extra(key: String) = if (data == null || data.isNull(key)) null else data.getString(key)
        return SurturNotificationData(
            title = notification.title,
            description = notification.body,
            itemType = extra("itemType"),
            itemId = extra("itemId"),
            utm = extra("utm"),
            campaign = extra("campaign"),
            notificationId = notification.notificationId,
            receivedUrl = extra("receivedUrl"),
            clickedUrl = extra("clickedUrl"),
            clickTarget = extra("clickTarget"),
            clickTargetType = extra("clickTargetType"),
        )
    }
}
