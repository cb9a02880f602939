package mediacommon

import android.media.AudioAttributes

/** The audio attributes of the playback whose output is watched. */
class AudioAttributesInfo(val attributes: AudioAttributes)
