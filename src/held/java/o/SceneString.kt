package o

/**
 * A single private instance, so an identity check against sentinel() cannot match a caller's
 * value.
 */
private val marker: Any = Any()
fun sentinel(): Any {
    return marker
}

fun createFill(dirty: DirtyTracker<*>, environment: FillEnvironment): Fill {
    return FillImpl(environment, dirty) as Fill
}

// Appends the value to the bucket stored under the key, creating the bucket when the key is absent.
fun addValue(map: KeyedArrayMap, key: Any, value: Any?) {
    if (map.indexOf(key) >= 0) {
        val index: Int = map.indexOf(key)
        val bucket = (if (index >= 0) map.valueArray[index] else null) as ValueBucket<Any?>?
        if (bucket != null) {
            bucket.add(value)
            return
        }
        return
    }
    // Reached only when the key is absent. The new bucket starts with this one value.
    val list: ValueBucket<Any?> = ValueBucket()
    list.add(value)
    map.set(key, list)
}
