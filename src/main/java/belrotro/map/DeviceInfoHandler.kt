/*
 * Answers Flutter method calls for device information. The type given at construction picks the
 * single method name that is served, and every other name gets notImplemented.
 */
package belrotro.map

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.ads.ring.app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DeviceInfoHandler(
    private val activity: MainActivity,
    private val type: Int
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (type) {
            0 -> {
                if (call.method == "getDeviceId") {
                    val deviceId = Settings.Secure.getString(
                        activity.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    // ANDROID_ID is returned as Settings.Secure gives it, with no further
                    // processing.
                    result.success(deviceId)
                } else {
                    result.notImplemented()
                }
            }

            else -> {

                if (call.method == "hasVisualUserSelectedMediaPermission") {
                    // The short-circuit skips the permission check below API 34, where this
                    // permission does not exist. On those versions, for example API 33, the result
                    // is always false.
                    val hasAccess =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                                ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                                ) == PackageManager.PERMISSION_GRANTED

                    result.success(hasAccess)
                } else {
                    result.notImplemented()
                }
            }
        }
    }
}
