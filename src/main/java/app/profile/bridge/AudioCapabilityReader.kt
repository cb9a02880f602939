/*
 * Turns an HDMI audio plug broadcast into the encodings and channel count the output accepts, with
 * 16-bit stereo PCM as the fallback.
 */
package app.profile.bridge

import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import mediacommon.AudioAttributesInfo

/** The encodings and the most channels the audio output accepts. */
data class AudioCapabilities(val encodings: List<Int>, val maxChannelCount: Int)

object AudioCapabilityReader {
    // Without a plugged HDMI sink, plain stereo PCM is what any output takes.
    private val DEFAULT = AudioCapabilities(listOf(AudioFormat.ENCODING_PCM_16BIT), 2)

    /** Reads the capabilities from an HDMI audio plug intent. */
    fun read(context: Context, intent: Intent?, attributes: AudioAttributesInfo?, device: AudioDeviceInfo?): AudioCapabilities {
        // No intent, or a plug state of 0 (unplugged), gives the default.
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) return DEFAULT
        val encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS)?.toList() ?: DEFAULT.encodings
        // A plugged intent without a channel count gets 2; e.g. encodings present but no count
        // gives those encodings with 2 channels.
        return AudioCapabilities(encodings, intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2))
    }
}
