/*
 * A completion callback whose only effect is one info line under the plugin's tag each time it
 * completes.
 */
package handlers

import com.onesignal.I0_2

/** Completion callback of an external user id change; kind tells which call made it (11: logout's removal). */
class ExternalUserIdHandler(val kind: Int) : I0_2.ExternalIdCallback {
    override fun onComplete(externalUserId: String) {
        android.util.Log.i("SurturPlugin", "onUserLogout: external user id removed")
    }
}
