package components

import android.content.Context
import clocks.ClockSource
import timing.TimeSource

/** What is built from the app context together with its time and clock sources. */
class ContextFactory(val context: Context, val timeSource: TimeSource, val clockSource: ClockSource, val kind: Int)
