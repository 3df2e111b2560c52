/*
 * Pairs a HolderSource with a HolderState slot that starts as null and can be read and replaced
 * atomically.
 */
package o

import java.util.concurrent.atomic.AtomicReference

class DecorationHolder(val top: HolderSource) {
    val ref: AtomicReference<HolderState?> = AtomicReference(null)
}
