/*
 * Builds the info dialog's bottom row holding its dismiss button, through a group-based composer.
 * Each call either skips its whole group or opens nested replaceable groups. It then creates or
 * reuses a row node, writes the current density, layout direction and view configuration into it,
 * and emits a text button. The button's click handler is remembered across recompositions. Every
 * start call must be closed by a matching end call in reverse order.
 */
package app

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

internal class MonitoredItemsContentLambda(
    private val onDismiss: Function0<Unit>,
    private val totalIssueCount: Int,
    private val fragment: MonitoredItemsFragment
) : Lambda<Unit>(2), Function2<GroupComposer, Int, Unit> {

    override fun invoke(composer: GroupComposer, changed: Int) {
        // When the change flags masked with 0xb equal 2 and the composer reports skipping, the
        // previous output is kept and nothing below runs.
        if ((changed and 0xb) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = CompositionTracing.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter(
                    "com.example.idp.main.mainscreens.FragmentMonitoredItems.InfoDialog.<anonymous> (FragmentMonitoredItems.kt:1243)",
                    ""
                )
            }
            val modifier = LayoutModifiers.applyLayout(UiModifier)
            val arrangement = Arrangements.start()
            // Row layout node that hosts the dialog's dismiss button
            composer.startReplaceableGroup(693286680)
            val measurePolicy = RowLayout.measurePolicy(arrangement, Alignments.Defaults.top(), composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(CompositionValues.density()) as DensityValue
            val layoutDirection = composer.consume(CompositionValues.layoutDirection()) as DirectionValue
            val viewConfig = composer.consume(CompositionValues.viewConfig()) as ViewConfig
            val factory = UiNode.NodeFactory.nodeConstructor()
            val materializer = ModifierMaterializer.materializerOf(modifier)
            // A composer whose applier is not a NodeApplier fails here with an
            // IllegalStateException.
            check(composer.currentApplier() is NodeApplier) { "Invalid applier" }
            composer.startReusableNode()
            // A new node is created only on first insertion; later recompositions reuse the
            // existing node.
            if (composer.isInserting()) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Reuse is switched off while node properties are set, so each setter applies to this
            // node.
            composer.disableReusing()
            NodeUpdates.set(composer, measurePolicy, UiNode.NodeFactory.measurePolicySetter())
            NodeUpdates.set(composer, density, UiNode.NodeFactory.densitySetter())
            NodeUpdates.set(composer, layoutDirection, UiNode.NodeFactory.layoutDirectionSetter())
            NodeUpdates.set(composer, viewConfig, UiNode.NodeFactory.viewConfigSetter())
            composer.enableReusing()
            materializer.invoke(NodeUpdater<UiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val rowScope: RowContentScope = RowContentScopeImpl
            // Remembered click handler, recreated when onDismiss changes
            composer.startReplaceableGroup(1157296644)
            val dismissChanged = composer.changed(onDismiss)
            var onClick = composer.rememberedValue()
            // A new handler is built only when onDismiss changed or nothing was stored yet, so the
            // button keeps the same instance otherwise.
            if (dismissChanged || onClick === GroupComposer.Sentinel.empty()) {
                onClick = InfoDialogDismissAction(onDismiss)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            TextButtons.textButton(
                onClick as Function0<Unit>, null, false, null, null, null, null, null, null,
                ComposableLambdas.create(composer, -1003575703, InfoDialogButtonContent(fragment))
                        as Function3<RowContentScope, GroupComposer, Int, Unit>,
                composer, 510
            )
            // These close the group opened at 2058660585, then the node, then -1323940314, then
            // 693286680, mirroring the opening order.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
