package timing

/** A time source; kind picks which clock it stands for. */
class TimeSource(val kind: Int)
