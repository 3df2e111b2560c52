/*
 * Timed spec that forwards readValue and readOther to a scalar spec adapted for vectors. That spec
 * is built once from the same capacity, loadFactor and curve, and capacity() and threshold simply
 * report the constructor values.
 */
package app

class DefaultTimedSpec<V : ValueVector>(
    private val capacity: Int = 300,
    loadFactor: Int = 0,
    val headerTitle: TimingCurve = TimingCurves.defaultHeaderTitle()
) : TimedSpec<V> {

    private val delegate = run {
        VectorSpecAdapter<V>(
            DefaultScalarSpec(capacity, loadFactor, headerTitle)
        )
    }

    override val threshold: Int = loadFactor

    override fun capacity(): Int = capacity

    override fun readValue(now: Long, currentSize: V, item: V, key: V): V {
        return delegate.readValue(now, currentSize, item, key)
    }

    override fun readOther(now: Long, block: V, oldValue: V, oldWeight: V): V {
        return delegate.readOther(now, block, oldValue, oldWeight)
    }
}
