// Stand-in for an obfuscated Runnable of the io.sentry library (not published on its own): run marks it ran.
package io.sentry.cache

import android.content.BroadcastReceiver
import android.content.Context

class f_2(val kind: Int, val receiver: BroadcastReceiver, val context: Context) : Runnable {
    var ran = false
        private set

    override fun run() {
        ran = true
    }
}
