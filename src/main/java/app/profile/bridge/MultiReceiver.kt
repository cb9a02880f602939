/*
 * Receives Android broadcasts and dispatches each one by kind, casting target to the object that
 * kind needs. The handlers cover audio-capability updates, a close action for a web view activity,
 * a change notification, charging, battery and storage constraint trackers, handing work to an
 * executor, and two SMS-retriever flows. kind is fixed for the life of the receiver, while target
 * can be reassigned. The tracker and SMS branches read the intent's action or extras and push the
 * outcome into state held by the target.
 */
package app.profile.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import constraints.BatteryLevelTracker
import constraints.BroadcastTracker
import constraints.ChargingTracker
import constraints.StorageTracker
import intersectors.LineIntersector
import io.flutter.plugins.urllauncher.WebViewActivity
import java.util.concurrent.Executor
import logging.WorkLogger
import mediacommon.AudioAttributesInfo
import smsauth.SmsAuthPlugin
import smsevents.RetrieverListener
import watchers.ChangeWatcher

class MultiReceiver : BroadcastReceiver {
    /**
     * Selects the onReceive branch, from 0 to 5, with any other value taking the SMS consent flow.
     */
    @JvmField
    val kind: Int

    /**
     * The object the selected branch acts on, whose required type depends on kind.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (this.kind) {
            0 -> {
                // The sticky broadcast replayed at registration is skipped, so the watcher reacts
                // only to later capability changes.
                if (!isInitialStickyBroadcast) {
                    val watcher = target as AudioCapabilitiesWatcher
                    watcher.onCapabilitiesChanged(
                        AudioCapabilityReader.read(
                            context,
                            intent,
                            watcher.audioAttributes as AudioAttributesInfo?,
                            watcher.routedDevice as AudioDeviceInfo?
                        )
                    )
                }
            }

            1 -> {
                // This branch and the tracker branch require a non-null intent, and a null one
                // throws here.
                if ("close action" == intent!!.action) {
                    (target as WebViewActivity).finish()
                }
            }

            2 -> {
                (target as ChangeWatcher).onChanged()
            }

            3 -> {
                val received = intent!!
                val tracker = target as BroadcastTracker
                // Tracker variant 0 handles charging and 1 handles battery level, and any other
                // variant handles storage.
                when (tracker.variant) {
                    0 -> {
                        // Broadcasts without an action are dropped before logging.
                        val action = received.action ?: return
                        WorkLogger.get().debug(ChargingTracker.TAG, "Received $action")
                        // Disconnected and discharging both mean not charging, while connected and
                        // charging both mean charging, and other actions are logged but change
                        // nothing.
                        when (action) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.setState(false)
                            "android.os.action.DISCHARGING" -> tracker.setState(false)
                            "android.os.action.CHARGING" -> tracker.setState(true)
                            "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.setState(true)
                        }
                    }

                    1 -> {
                        if (received.action == null) return

                        WorkLogger.get().debug(BatteryLevelTracker.TAG, "Received " + received.action)
                        // A battery-okay broadcast satisfies the constraint and a battery-low one
                        // clears it.
                        when (received.action) {
                            "android.intent.action.BATTERY_OKAY" -> tracker.setState(true)
                            "android.intent.action.BATTERY_LOW" -> tracker.setState(false)
                        }
                    }

                    else -> {
                        if (received.action == null) return

                        WorkLogger.get().debug(StorageTracker.TAG, "Received " + received.action)
                        // Storage OK satisfies the constraint and storage low clears it, and other
                        // actions are only logged.
                        when (received.action) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> tracker.setState(true)
                            "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.setState(false)
                        }
                    }
                }
            }

            // The work runs on the executor held by the target instead of inside onReceive.
            4 -> {
                ((target as LineIntersector).executor as Executor).execute(
                    io.sentry.cache.f_2(20, this, context)
                )
            }

            5 -> {
                // A success status means a message arrived. Codes other than success and timeout are ignored.
                if (intent != null && intent.action == "com.google.android.gms.auth.api.phone.SMS_RETRIEVED") {
                    val extras = intent.extras
                    // The status extra is required, so missing extras make this cast throw.
                    val status = extras?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status
                    val code = status.statusCode
                    if (code != CommonStatusCodes.SUCCESS) {
                        if (code == CommonStatusCodes.TIMEOUT) {
                            try {
                                val listener = target as RetrieverListener
                                val plugin = listener.owner as SmsAuthPlugin
                                // The Flutter call is answered with error "408" and then cleared,
                                // so a result is delivered at most once.
                                plugin.pendingResult?.error("408", "Timeout exception", null)
                                plugin.pendingResult = null
                            } catch (e: Exception) {
                                // A missing listener is ignored on timeout.
                            }
                        }
                    } else {
                        // On success, a present message text completes the pending call and clears
                        // it. A missing message leaves the call pending.
                        val message = extras!!.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                        if (message != null) {
                            val listener = target as RetrieverListener
                            val text = message as String
                            val plugin = listener.owner as SmsAuthPlugin
                            plugin.pendingResult?.success(text)
                            plugin.pendingResult = null
                        }
                    }
                }
            }

            else -> {
                // Same status handling as kind 5, but success carries a consent intent instead of
                // the message text.
                if (intent != null && intent.action == "com.google.android.gms.auth.api.phone.SMS_RETRIEVED") {
                    val extras = intent.extras
                    val status = extras?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status
                    val code = status.statusCode
                    if (code != CommonStatusCodes.SUCCESS) {
                        if (code == CommonStatusCodes.TIMEOUT) {
                            try {
                                val listener = target as RetrieverListener
                                val plugin = listener.owner as SmsAuthPlugin
                                plugin.pendingResult?.error("408", "Timeout exception", null)
                                plugin.pendingResult = null
                            } catch (e: Exception) {
                                // A missing listener is ignored on timeout.
                            }
                        }
                    } else {
                        val consentIntent =
                            extras!!.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")
                        if (consentIntent != null) {
                            val listener = target as RetrieverListener
                            val activity = (listener.owner as SmsAuthPlugin).activity
                            // The consent screen is launched with request code 2, and
                            // pendingResult is not touched here. If the plugin has no activity,
                            // nothing is started.
                            activity?.startActivityForResult(consentIntent, 2)
                        }
                    }
                }
            }
        }
    }
}
