package clocks

/** A clock source; kind picks which clock it stands for. */
class ClockSource(val kind: Int)
