/*
 * Stores the attributes and routed device its owner assigns, plus the latest capabilities; each
 * onCapabilitiesChanged replaces the previous value, and capabilities stay null until the first
 * one.
 */
package app.profile.bridge

import android.media.AudioDeviceInfo
import mediacommon.AudioAttributesInfo

/** Keeps the latest audio capabilities reported for the output it watches. */
class AudioCapabilitiesWatcher {
    var audioAttributes: AudioAttributesInfo? = null
    var routedDevice: AudioDeviceInfo? = null
    var capabilities: AudioCapabilities? = null
        private set

    fun onCapabilitiesChanged(caps: AudioCapabilities) {
        capabilities = caps
    }
}
