package o

/** Date format constants. */
object DatePattern {
    /** ISO-8601 UTC date-time pattern: `yyyy-MM-dd'T'HH:mm:ss'Z'`. */
    const val ISO_UTC: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
}
