package o

/** The email variation service, on the ID-protection backend API holder; bound as EmailVariation (EmailVariationStore). */
class DefaultEmailVariation(val dateValue: DateValue) : EmailVariation
