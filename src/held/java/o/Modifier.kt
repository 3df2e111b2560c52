package o

/**
 * An ordered collection of [modifier elements][Element] that can be combined with [then].
 */
interface Modifier {

    /**
     * A single element of a [Modifier] chain.
     */
    interface Element : Modifier {
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)
    }

    /**
     * Accumulates entries of this [Modifier] from left to right.
     *
     * @param initial the initial value of the accumulator.
     * @param operation the combination operation to accumulate over the elements of this vector.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Returns `true` if [predicate] returns `true` for _all_ [Element]s of this [Modifier]
     * until a `false` is returned, in which case iteration stops and `false` is returned.
     *
     * @param predicate the predicate to test each [Element].
     */
    fun all(predicate: (Element) -> Boolean): Boolean

    /**
     * Concatenates the receiver [Modifier] with an [other] [Modifier] to form a single [Modifier]
     * that contains the entries of both. Concatenating with the empty [Modifier] returns the
     * receiver unchanged.
     */
    infix fun then(other: Modifier): Modifier =
        if (other === Modifier) {
            // Skipping the empty modifier keeps chains free of no-op links, so `a then Modifier`
            // returns `a` itself.
            this
        } else {
            CombinedModifier(this, other)
        }

    /**
     * The empty [Modifier]. Contains no entries.
     */
    companion object : Modifier {
        /**
         * With no elements, fold returns initial untouched and all is vacuously true.
         */
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial
        override fun all(predicate: (Element) -> Boolean): Boolean = true
        /**
         * The empty modifier on the left yields the right operand as is, so `Modifier then x` is
         * `x`.
         */
        override infix fun then(other: Modifier): Modifier = other
        override fun toString() = "Modifier"
    }

    abstract class Node : NodeHolder {
        /**
         * Whether or not the Node is attached.
         */
        var isAttached: Boolean = false
            private set

        var isPending: Boolean = false

        var isDirty: Boolean = false

        var depth: Int = 0

        var index: Int = 0

        var parent: Node? = null

        var child: Node? = null

        var scope: Scope? = null

        /**
         * Must be set before [attach] and [detach] are called.
         */
        var owner: NodeOwner? = null
            private set

        open fun updateOwner(owner: NodeOwner?) {
            this.owner = owner
        }

        /**
         * A node is its own holder, so it can be passed wherever a NodeHolder is expected.
         */
        final override val node: Node
            get() = this

        /**
         * Marks the node as attached and calls [onAttach].
         */
        open fun attach() {
            // Attaching twice, or before updateOwner has set an owner, throws
            // IllegalStateException.
            check(!isAttached)
            check(owner != null)
            // The flag is set first so onAttach already sees the node as attached.
            isAttached = true
            onAttach()
        }

        /**
         * Called from [attach] after the node has been marked as attached.
         */
        open fun onAttach() {
            // Do nothing.
        }

        /**
         * Calls [onDetach] and marks the node as detached.
         */
        open fun detach() {
            check(isAttached)
            check(owner != null)
            // onDetach runs before the flag clears, so overrides still see the node as attached.
            onDetach()
            isAttached = false
        }

        /**
         * Called from [detach] while the node is still marked as attached.
         */
        open fun onDetach() {
            // Do nothing.
        }

        /**
         * Resets an attached node by calling [onReset].
         */
        open fun reset() {
            // Resetting a detached node throws IllegalStateException.
            check(isAttached)
            onReset()
        }

        /**
         * Called from [reset].
         */
        open fun onReset() {
            // do nothing
        }

        /**
         * Enqueues [block] with the owner found for this node.
         */
        fun schedule(block: () -> Unit) {
            LayoutNodes.ownerOf(this).enqueue(block)
        }

        companion object {
            // Implemented in the native library loaded below
            @JvmStatic
            external fun j(r: Int): Long

            /**
             * The library loads when this companion is first initialized, before j can be called.
             */
            init {
                System.loadLibrary("c1dcbb")
            }
        }
    }
}
