/*
 * Growable list of Ints starting with 10 slots.
 */
package app

class IntList {
    internal var values = IntArray(10)
    internal var count = 0

    fun add(index: Int) {
        if (count >= values.size) {
            // A full array doubles: 10, 20, 40 slots.
            values = values.copyOf(values.size shl 1)

        }
        values[count++] = index
    }
}
