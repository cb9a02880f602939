// Stand-in for the push SDK's entry point (not available from a registry): settings, handler slots, tags and external id kept in memory; no network.
package com.onesignal

import android.content.Context
import android.util.Log
import notifications.OpenedEventHandler
import notifications.ReceivedEventHandler

object I0_2 {
    /** Visual and logcat log levels: 1 none .. 7 verbose. */
    var c0 = 1
    var b0 = 1

    /** Opened-notification handler. */
    var j: OpenedEventHandler? = null

    /** Handler of notifications received in the foreground. */
    var i: ReceivedEventHandler? = null

    /** True once init is done. */
    var k = false

    /** Delayed init params: the context init waits with until consent is given. */
    var P: Context? = null

    /** The app id. */
    var c: String? = null

    /** The app context given to u; the prefs live there. */
    var appContext: Context? = null

    /** Opened notifications not yet given to j. */
    val pendingOpened = ArrayList<PushNotification>()
    val tags = HashMap<String, String>()
    var externalUserId: String? = null

    /** Gives the pending opened notifications to j, if set. */
    fun f() {
        val handler = j ?: return
        pendingOpened.forEach(handler::run)
        pendingOpened.clear()
    }

    /** Init with the app context; without consent it waits in P. */
    fun u(context: Context) {
        appContext = context.applicationContext
        if (!S0_2.b(S0_2.a, S0_2.CONSENT, false)) {
            P = context
            return
        }
        P = null
        k = true
        f()
    }

    /** Logs to logcat when level is within b0 (2 fatal .. 7 verbose). */
    fun a(level: Int, message: String, throwable: Throwable?) {
        if (level <= b0) {
            Log.println(9 - level, "PushSdk", if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
        }
    }

    /** Retries init with the delayed params. */
    fun A() {
        P?.let { u(it) }
    }

    fun H(appId: String) {
        c = appId
    }

    /** Sets the external user id ("" removes it) and then calls back. */
    fun I(userId: String, callback: ExternalIdCallback?) {
        externalUserId = userId
        callback?.onComplete(userId)
    }

    fun F(key: String, value: String) {
        tags[key] = value
    }

    /** The uuid provider. */
    fun o() = l0_2

    /** True (and logs) when methodName may not run yet: no privacy consent given. */
    fun K(methodName: String): Boolean {
        if (S0_2.b(S0_2.a, S0_2.CONSENT, false)) return false
        a(4, "$methodName was called before privacy consent was given; skipped", null)
        return true
    }

    interface ExternalIdCallback {
        fun onComplete(externalUserId: String)
    }
}
