package o

// Shared float value whose default is 1
val LocalScale: LocalValue<Float> = DynamicLocalValue<Float>(
    EqualityPolicy as ChangePolicy<Float>,
    DefaultScaleProvider
)
