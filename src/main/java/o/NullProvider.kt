package o

// Value factory that always yields null.
internal val NullProvider: () -> Any? = { null }
