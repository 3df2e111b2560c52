package o

/** Main-thread service built by MainThreadFactory from the app's DateValue; bound as MainThreadService. */
class MainThread(val dateValue: DateValue)
