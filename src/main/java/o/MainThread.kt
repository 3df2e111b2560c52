package o

/** Main-thread service built by MainThreadFactory from the DateValue the registry binds; bound as MainThreadService. */
class MainThread(val dateValue: DateValue)
