package o

/** Main-thread service built by MainThreadFactory from the app's RequirementsUseCase (bound as DateValue); bound as MainThreadService. */
class MainThread(val dateValue: RequirementsUseCase)
