// Stand-in for the push SDK's preferences (not available from a registry): SharedPreferences of the context given to I0_2.u.
package com.onesignal

import android.content.Context

object S0_2 {
    /** The SDK's prefs name. */
    const val a = "push_sdk"

    /** The key the app records privacy consent under. */
    const val CONSENT = "ONESIGNAL_USER_PROVIDED_CONSENT"

    // Before I0_2.u gives a context, reads give the default and writes are dropped.
    private fun prefs(name: String) = I0_2.appContext?.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun b(name: String, key: String, default: Boolean) = prefs(name)?.getBoolean(key, default) ?: default

    fun h(name: String, key: String, value: Boolean) {
        prefs(name)?.edit()?.putBoolean(key, value)?.apply()
    }

    fun g(name: String, key: String, value: String) {
        prefs(name)?.edit()?.putString(key, value)?.apply()
    }
}
