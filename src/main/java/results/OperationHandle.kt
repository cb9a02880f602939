package results

import playback.LiveMediaSource

/** A running load of the source that owns it. */
class OperationHandle(val owner: LiveMediaSource)
