package o

/** Autofill setting service built by AutofillSettingFactory from the DateValue the registry binds; bound as AutofillSettingService. */
class AutofillSetting(val dateValue: DateValue)
