package o

/** The Attribution built by AttributionFactory. */
class AttributionImpl : Attribution
