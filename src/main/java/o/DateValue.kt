package o

/** Date value the app registers as a singleton (SetupRegistryConfig); MainThread and AutofillSetting are built from it. */
class DateValue
