// Stand-in for the push SDK's user-state synchronizers (not available from a registry): values wait in a pending JSON; no network.
package com.onesignal

import org.json.JSONObject

object b1 {
    private val first = Synchronizer()
    private val second = Synchronizer()

    fun b() = first

    fun a() = second

    class Synchronizer {
        private val toSync = UserState()

        /** The state waiting for the next sync. */
        fun o() = toSync
    }

    class UserState {
        val pending = JSONObject()

        /** Merges json's keys into the pending values. */
        fun d(json: JSONObject) {
            for (key in json.keys()) pending.put(key, json.get(key))
        }
    }
}
