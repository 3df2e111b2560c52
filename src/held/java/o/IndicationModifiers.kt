/*
 * Builds a composed modifier that draws an indication for an interaction source, and uses
 * NoIndication when no indication is passed. The factory asks the indication for an instance tied
 * to the interaction source. It then remembers one IndicationModifier for that instance and makes
 * a new one only when the instance changes. Inspector properties are recorded only while debug
 * inspector info is enabled.
 */
package o

/**
 * A static local, so providing a different value recomposes the whole subtree below it and not
 * just its readers. Its default comes from DefaultIndicationProvider.
 */
internal val defaultIndication: ProvidableCompositionLocal<Indication?> = staticCompositionLocalOf(DefaultIndicationProvider)

internal fun Modifier.indicationModifier(
    interactionSource: InteractionSource,
    indication: Indication?
): Modifier {
    return this.composed(
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                properties["indication"] = indication
                properties["interactionSource"] = interactionSource
            }
        } else {
            NoInspectorInfo
        },
        factory = { _: Modifier, composer: Composer, _: Int ->
            composer.startReplaceableGroup(-353972293)
            if (isTraceInProgress()) {
                traceEventStart(-1, "androidx.compose.foundation.indication.<anonymous> (Indication.kt:107)")
            }
            val resolvedIndication = indication
                ?: NoIndication
            val instance = resolvedIndication.rememberUpdatedInstance(interactionSource, composer)

            // Keep one modifier per instance across recompositions.
            composer.startReplaceableGroup(1157296644)
            val invalid = composer.changed(instance)
            var value = composer.rememberedValue()
            if (invalid || value === Composer.Empty) {
                value = IndicationModifier(instance)
                composer.updateRememberedValue(value)
            }
            composer.endReplaceableGroup()
            val modifier = value as IndicationModifier
            composer.endReplaceableGroup()
            modifier
        }
    )
}
