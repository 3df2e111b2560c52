/*
 * Links each InteractionState to a MarginSpec in two maps kept as inverses, and removeEnabled
 * drops a link from both.
 */
package app

internal class MarginLinks(
) {

    public val enabledToMargin: MutableMap<InteractionState, MarginSpec> = mutableMapOf()

    public val marginToEnabled: MutableMap<MarginSpec, InteractionState> = mutableMapOf()

    public fun removeEnabled(enabled: InteractionState) {
        enabledToMargin[enabled]?.let { marginToEnabled.remove(it) }
        enabledToMargin.remove(enabled)
    }
}
