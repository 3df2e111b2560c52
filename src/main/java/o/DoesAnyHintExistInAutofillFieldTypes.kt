package o

/** The ID-protection monitored items (a singleton of SetupIapsUrlConfig, built by AutofillHintTypesDefinition) that CardType and Password are built from. */
typealias DoesAnyHintExistInAutofillFieldTypes = app.MonitoredItemsSource
