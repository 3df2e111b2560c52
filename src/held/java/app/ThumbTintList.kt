/*
 * Holds a mutable timestamp and id, plus a value tracker and a flag state built once at
 * construction.
 */
package app

internal class ThumbTintList(
    @JvmField var timestamp: Long,
    @JvmField var id: Int
) {
    @JvmField
    val layout: FlagState
    @JvmField
    val gate: ValueTracker<PackedValue, ValueVector>

    init {
        // The tracker is seeded from the constructor's timestamp, so later writes to timestamp do
        // not reach it.
        gate = ValueTracker(
            PackedValue.fromLong(timestamp),
            Converters.converterFor(PackedValue.defaultValue)
        )
        layout = StateFactory.create(false, DefaultChangePolicy as ChangePolicy) as FlagState
    }
}
