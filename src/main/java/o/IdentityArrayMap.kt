/*
 * Maps keys to values by object identity. Keys are kept sorted by System.identityHashCode in one
 * array, and each value sits at the same index in a parallel array. put calls indexOf, which
 * binary-searches the hash codes and falls back to findNearby when several keys share a hash. On a
 * miss, put decodes the insertion point, shifts both arrays one slot right, and doubles their
 * capacity when they are full.
 */
package o

internal class IdentityArrayMap<Key : Any, Value>(capacity: Int = 16) {
    @JvmField
    var size = 0

    @JvmField
    var keys: Array<Any?> = arrayOfNulls<Any?>(capacity)
    @JvmField
    var values: Array<Any?> = arrayOfNulls<Any?>(capacity)

    fun put(key: Key, value: Value) {
        val index = indexOf(key)
        if (index >= 0) {
            this.values[index] = value
            return
        }
        // Decodes the miss, so an indexOf result of -3 means the entry is inserted at index 2.
        val insertionIndex = -(index + 1)
        val oldSize = size
        val oldKeys = this.keys
        // The arrays grow only when every slot is used, and capacity doubles, for example from 16
        // to 32.
        val resize = oldSize == oldKeys.size
        val newKeys = if (resize) arrayOfNulls<Any?>(oldSize shl 1) else oldKeys
        // Shifts the entries from insertionIndex onward one slot right, writing into the new array
        // when resizing so the old tail lands after the gap.
        oldKeys.copyInto(newKeys, insertionIndex + 1, insertionIndex, oldSize)
        if (resize) {
            this.keys.copyInto(newKeys, 0, 0, insertionIndex)
        }
        newKeys[insertionIndex] = key
        this.keys = newKeys
        // size has not been incremented yet, so here it still equals oldSize.
        val newValues = if (resize) arrayOfNulls<Any?>(this.size shl 1) else this.values
        this.values.copyInto(newValues, insertionIndex + 1, insertionIndex, this.size)
        if (resize) {
            this.values.copyInto(newValues, 0, 0, insertionIndex)
        }
        newValues[insertionIndex] = value
        this.values = newValues
        size++
    }

    // Binary search over the identity hash codes; a miss returns -(insertion point + 1).
    fun indexOf(key: Any?): Int {
        val hashCode = System.identityHashCode(key)
        var low = 0
        var high = size - 1
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val midVal = keys[mid]
            val midValHashCode = System.identityHashCode(midVal)
            if (midValHashCode < hashCode) {
                low = mid + 1
            } else if (midValHashCode > hashCode) {
                high = mid - 1
            } else if (key === midVal) {
                return mid
            } else {
                return findNearby(mid, key, hashCode)
            }
        }
        return -(low + 1)
    }

    // Looks for the exact key among the neighbours that share its identity hash code.
    private fun findNearby(index: Int, key: Any?, hashCode: Int): Int {
        for (i in index - 1 downTo 0) {
            val keyAtIndex = keys[i]
            if (keyAtIndex === key) {
                return i
            }
            if (System.identityHashCode(keyAtIndex) != hashCode) {
                break
            }
        }
        for (i in index + 1 until size) {
            val keyAtIndex = keys[i]
            if (keyAtIndex === key) {
                return i
            }
            if (System.identityHashCode(keyAtIndex) != hashCode) {
                return -(i + 1)
            }
        }
        return -(size + 1)
    }
}
