// Stand-in for the push SDK's uuid provider (not available from a registry).
package com.onesignal

object l0_2 {
    /** The uuid in use; null until one is set. */
    var d: String? = null

    /** Warns the app about its uuid. */
    fun g(message: String) = I0_2.a(4, message, null)
}
