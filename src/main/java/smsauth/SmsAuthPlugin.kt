/*
 * Plain mutable state: both fields start null and any caller may replace them.
 */
package smsauth

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

/** The SMS code plugin: the Dart call waiting for a code, and the activity it is attached to. */
class SmsAuthPlugin {
    var pendingResult: MethodChannel.Result? = null
    var activity: Activity? = null
}
