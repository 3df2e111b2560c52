package o

/** Autofill setting service built by AutofillSettingFactory from the app's DateValue; bound as AutofillSettingService. */
class AutofillSetting(val dateValue: DateValue)
