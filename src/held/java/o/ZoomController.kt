/*
 * Maps a packed position to a scroller index: it clamps the position into bounds taken from two
 * anchors, then blends it between them.
 */
package o

internal class ZoomController(val source: ScrollSource) {
    var primaryAnchor: Anchor? = null
    var secondaryAnchor: Anchor? = null

    /**
     * With either anchor null, pos is returned unchanged; invalid anchors also leave pos
     * unblended.
     */
    fun blendAnchors(pos: Long): Long = primaryAnchor?.let { a ->
        secondaryAnchor?.let { b ->
            PackedValue
                .wrap(
                    if (a.isValid && b.isValid) {
                        a.interpolate(b, pos)
                    } else {
                        pos
                    }
                )
                .packed
        }
    } ?: pos

    fun clampRange(pos: Long): Long {
        // Defaults are used when the primary anchor is null or invalid, and also when it is valid
        // but the secondary is null.
        val bounds = primaryAnchor?.let { a ->
            if (a.isValid) {
                secondaryAnchor?.boundsWith(a, true)
            } else {
                Bounds.defaults()
            }
        } ?: Bounds.defaults()

        val x = PackedValue.x(pos)
            .let { if (it < bounds.minX) bounds.minX else if (it > bounds.maxX) bounds.maxX else it }

        val y = PackedValue.y(pos)
            .let { if (it < bounds.minY) bounds.minY else if (it > bounds.maxY) bounds.maxY else it }

        // x fills the upper 32 bits and y the lower; the mask stops y's sign extension from
        // overwriting x.
        return PackedValue.combine(
            (x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xffffffff)
        )
    }

    companion object {
        fun indexFor(showing: ZoomController, pos: Long): Int =
            showing.source.scroller.indexFor(
                showing.blendAnchors(
                    showing.clampRange(pos)
                )
            )
    }
}
