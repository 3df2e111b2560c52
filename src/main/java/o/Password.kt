package o

/** Built per lookup by PasswordFactory from the autofill hint check. */
class Password(val hints: DoesAnyHintExistInAutofillFieldTypes)
