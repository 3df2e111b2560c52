/*
 * Supplies DefaultDebugIndication as the default indication whenever this provider is invoked.
 */
package o

internal object DefaultIndicationProvider : () -> Indication? {
    override fun invoke(): Indication? = DefaultDebugIndication
}
