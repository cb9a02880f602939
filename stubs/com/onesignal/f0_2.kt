// Stand-in for the push SDK's foreground received-notification event (not available from a registry).
package com.onesignal

class f0_2(val d: PushNotification) {
    /** The notification the event was completed with; null until then. */
    var completedWith: PushNotification? = null
        private set

    fun a(notification: PushNotification) {
        completedWith = notification
    }
}
