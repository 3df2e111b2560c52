/*
 * Keeps one layout handle built by the factory on create and detaches it on destroy, while reset
 * does nothing.
 */
package app

internal class LayoutHandleEffect(
    private val factory: (ConstraintSetSource) -> LayoutHandle
) : LayoutLifecycle {

    private var current: LayoutHandle? = null

    override fun create() {
        current = factory(ConstraintHost.constraintSet())
    }

    override fun reset() {

    }

    override fun destroy() {
        current?.detach()
        current = null
    }
}
