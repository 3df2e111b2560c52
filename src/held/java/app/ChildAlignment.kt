/*
 * Maps an amount of space and a layout direction to a child's offset. The strategies are fixed
 * centring, edge pinning that flips with direction, and adapters over Alignment.Horizontal or
 * Alignment.Vertical. The constructor is protected and every subclass is private, so callers get
 * instances only through the companion.
 */
package app

sealed class ChildAlignment {
    /** Returns the offset of a child within [index] units of space. */
    abstract fun adjust(index: Int, type: LayoutDirection, manager: Placeable): Int

    private object Half : ChildAlignment() {
        /**
         * Integer division: with 7 units the offset is 3, so the odd unit falls after the child.
         */
        override fun adjust(index: Int, type: LayoutDirection, manager: Placeable) = index / 2
    }

    private object LtrZero : ChildAlignment() {
        /**
         * In left-to-right the child sits at 0; in any other direction it is pushed to offset
         * index, the far end.
         */
        override fun adjust(index: Int, type: LayoutDirection, manager: Placeable) =
            if (type === LayoutDirection.Ltr) 0 else index
    }

    private object NonLtrZero : ChildAlignment() {
        override fun adjust(index: Int, type: LayoutDirection, manager: Placeable) =
            if (type === LayoutDirection.Ltr) index else 0
    }

    private class Wrapped(private val inner: Alignment.Horizontal) : ChildAlignment() {
        /**
         * The Placeable is not passed on; only the space and the direction reach the wrapped
         * alignment.
         */
        override fun adjust(index: Int, type: LayoutDirection, manager: Placeable) = inner.adjust(0, index, type)
    }

    private class Delegating(private val parcelizer: Alignment.Vertical) : ChildAlignment() {
        /**
         * Both the direction and the Placeable are dropped, so the result does not change with
         * layout direction.
         */
        override fun adjust(index: Int, type: LayoutDirection, manager: Placeable): Int =
            parcelizer.adjust(0, index)
    }

    protected constructor()

    companion object {
        internal val half: ChildAlignment = Half
        internal val ltrZero: ChildAlignment = LtrZero
        private val nonLtrZero: ChildAlignment = NonLtrZero

        @JvmStatic
        fun nullFor(manager: Placeable): Int? = null

        fun wrapHorizontal(inner: Alignment.Horizontal): ChildAlignment = Wrapped(inner)
        fun wrapVertical(inner: Alignment.Vertical): ChildAlignment = Delegating(inner)
    }
}
