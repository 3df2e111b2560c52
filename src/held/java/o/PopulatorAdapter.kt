/*
 * Forwards each populate call unchanged to the wrapped PopulateHandler, exposing it as a
 * Populator.
 */
package o

internal class PopulatorAdapter(
    private val handler: PopulateHandler
): Populator {
    override fun populate(scope: PopulateScope) {
        handler.populate(scope)
    }

}
