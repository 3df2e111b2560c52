/*
 * Stateless singleton action that does nothing, for callers needing a Function0.
 */
package app

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
