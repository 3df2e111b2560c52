/*
 * Keeps a start index and an end value in observable state created with an equality policy.
 * applySwitch derives a new start through MinWidth.resolve from the ghost source, the tag and the
 * current start. It then passes that start and the unchanged end to update, which writes each
 * value only when it differs from the stored one.
 */
package o

class ImeOptions(start: Int = 0, end: Int = 0) {
    val end: Bound
    val start: Bound
    internal var isEnabled: Boolean = false
    internal var tag: Any? = null

    init {
        this.start = StateFactory.create(ItemIndex(start), EqualityPolicy as ValuePolicy<ItemIndex>) as Bound
        this.end = StateFactory.create(end, EqualityPolicy as ValuePolicy<Int>) as Bound
    }

    fun applySwitch(ghost: ItemSource) {
        // Reads the current positions inside a detached snapshot so the reads are not tracked
        val snapshot = StateSnapshot.createDetached()
        try {
            val previous = snapshot.enter()
            try {
                update(
                    MinWidth.resolve(ghost as SwitchPadding, tag, (start.value() as ItemIndex).value),
                    (end.value() as Number).toInt()
                )
            } finally {
                StateSnapshot.restore(previous)
            }
        } finally {
            snapshot.dispose()
        }
    }

    internal fun update(start: Int, end: Int) {
        // A negative start throws IllegalArgumentException before anything is written, and end is
        // not checked at all.
        require(start >= 0) { "Index should be non-negative ($start)" }
        if (start != (this.start.value() as ItemIndex).value) {
            this.start.set(ItemIndex(start))
        }
        if (end != (this.end.value() as Number).toInt()) {
            this.end.set(end)
        }
    }
}
