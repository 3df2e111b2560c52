package o

/** Autofill setting service built by AutofillSettingFactory from the app's RequirementsUseCase (bound as DateValue); bound as AutofillSettingService. */
class AutofillSetting(val dateValue: RequirementsUseCase)
