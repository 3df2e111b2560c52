package o

/** Autofill hint check (registered by SetupIapsUrlConfig) that CardType and Password are built from. */
class DoesAnyHintExistInAutofillFieldTypes
