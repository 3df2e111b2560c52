/*
 * Builds the measured entry for an index in three steps. The size comes from sizePolicy, the
 * children are measured by horizontalArrangement under the payload computed once from the
 * constraints, and verticalArrangement assembles the entry.
 */
package app

internal class MeasuredEntryProvider constructor(
    constraints: Long,
    isHorizontal: Boolean,
    val sizePolicy: SizePolicy,
    private val horizontalArrangement: ChildMeasurer,
    private val verticalArrangement: EntryFactory
) {
    /** Child constraints: both minimums 0, one maximum taken from [constraints], the other unbounded. */
    val payload: Long =
        Payloads.createPayload(
            0,
            if (isHorizontal) PayloadBounds.endOf(constraints) else Int.MAX_VALUE,
            0,
            if (!isHorizontal) PayloadBounds.startOf(constraints) else Int.MAX_VALUE
        )

    /**
     * Each call measures anew; nothing is cached for an index.
     */
    fun createListener(index: Int): MeasuredEntry {
        val size = sizePolicy.value(index)
        val children = horizontalArrangement.measure(index, payload)
        return verticalArrangement.create(index, size, children)
    }
}
