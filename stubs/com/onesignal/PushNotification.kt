// Stand-in for the push SDK's notification (not available from a registry).
package com.onesignal

import org.json.JSONObject

class PushNotification(
    val title: String?,
    val body: String?,
    val notificationId: String?,
    val additionalData: JSONObject?,
)
