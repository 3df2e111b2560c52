package o

/**
 * Returns the current value of the system's high-resolution time source, in nanoseconds.
 */
internal object Clock {
  @JvmStatic
  fun nanoTime(): Long = System.nanoTime()
}
