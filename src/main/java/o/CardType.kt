package o

/** Built per lookup by CardTypeFactory from the autofill hint check, getNotes and isDeleted. */
class CardType(val hints: DoesAnyHintExistInAutofillFieldTypes, val notes: getNotes, val deleted: isDeleted)
