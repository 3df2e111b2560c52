/*
 * Draws the content of a bottom sheet for picking a country: a white full-width column holding a
 * header with a close action and a localized title, followed by a shadowed divider and a country
 * list. Both the header's close action and the list's selection callback lead back to onDone, and
 * the list's callback also receives host. The column node is built by hand inside nested
 * replaceable groups, so each start call must be matched by its end call in reverse order. When
 * the caller reports unchanged input and the composer can skip, the whole body is skipped.
 */
package o

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Intrinsics

internal class AddItemSheetContent(
    private val onDone: () -> Unit,
    private val host: MonitoredAddItemHost,
) : Function3<SheetScope, UiComposer, Int, Unit> {
    override fun invoke(dialog: SheetScope, composer: UiComposer, changed: Int) {
        // Only bits 0, 4 and 6 of changed are tested. With changed = 16 the masked value is 16, so
        // the body is skipped if the composer allows it. With changed = 17 the masked value is 17,
        // so the body always runs.
        if (changed and 0b0101_0001 == 0b10000 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            if (TraceRegistry.tracer?.isTraceInProgress() == true) {
                Intrinsics.checkNotNullParameter(
                    "com.telteno.idp.main.mainscreens.FragmentMonitoredAddItem.ContentWithBottomSheet.<anonymous> (FragmentMonitoredAddItem.kt:139)",
                    "",
                )
            }

            // Modifier for the column: full width, with a white background from resources drawn as
            // a plain rectangle.
            val showScreenshot = BackgroundModifiers.background(
                SizeModifiers.fillMaxWidth(UiModifier.Empty),
                ColorResources.colorResource(R.color.white, composer),
                Shapes.rectangleShape(),
            )
            val baseViewModelStoreOwner = LayoutAlignment.Defaults.centerHorizontally()
            val onDismissRequest: () -> Unit = onDone

            // The host is used as a Fragment only to read the title string from its resources.
            val context: Fragment = host

            composer.startReplaceableGroup(693286680)
            val baseViewModelFactory = ColumnMeasurePolicies.columnMeasurePolicy(
                VerticalArrangements.top(),
                baseViewModelStoreOwner,
                composer,
                48,
            )

            // Column layout node: measure policy, density, layout direction and view configuration
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(
                CompositionLocals.localDensity()
            ) as ScreenDensity
            val layoutDirection = composer.consume(
                CompositionLocals.localLayoutDirection()
            ) as LayoutDirectionValue
            val viewConfiguration = composer.consume(
                CompositionLocals.localViewConfiguration()
            ) as TouchConfiguration
            val nodeFactory = UiNode.Setters.nodeFactory()
            val materializer = ModifierMaterializer.materializerOf(showScreenshot)
            // Building the node requires a NodeApplier, and any other applier stops composition
            // with an IllegalStateException.
            if (composer.applier() !is NodeApplier) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // A node is created only on first insertion. On recomposition the existing node is
            // reused and only updated by the setters below.
            if (composer.isInserting()) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // The property setters run with reusing disabled. Reusing is switched back on before
            // the modifier is materialized into the node.
            composer.disableReusing()
            NodeUpdater.set(composer, baseViewModelFactory, UiNode.Setters.measurePolicySetter())
            NodeUpdater.set(composer, density, UiNode.Setters.densitySetter())
            NodeUpdater.set(composer, layoutDirection, UiNode.Setters.layoutDirectionSetter())
            NodeUpdater.set(composer, viewConfiguration, UiNode.Setters.viewConfigurationSetter())
            composer.enableReusing()
            materializer.invoke(SkippableNodeUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Remembered close action, recreated when onDone changes
            composer.startReplaceableGroup(1157296644)
            val hasChanged = composer.changed(onDismissRequest)
            var remembered = composer.rememberedValue()
            // A fresh ListLoaderAction is stored when onDone differs from the last composition or
            // nothing is remembered yet. Otherwise the earlier instance is handed to the header,
            // so it receives the same close action across recompositions.
            if (hasChanged || remembered === UiComposer.Markers.empty()) {
                remembered = ListLoaderAction(onDismissRequest)
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceableGroup()
            SheetHeaders.sheetHeader(
                remembered as () -> Unit,
                null,
                false,
                null,
                ComposableLambdas.headerContent(),
                composer,
                0b0110_0000_0000_0000,
                0b1110,
            )
            Spacers.spacer(SizeModifiers.size(UiModifier.Empty, DpUnits.dp(16.0f)), composer, 0b0110)
            val title: String = context.getString(R.string.select_country_title)
            TextComposables.text(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            // These calls mirror the opening calls in reverse: first the content group, then the
            // node, then the density group, and last the outer column group.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Outside the column, a full-width 1 dp line with a 2 dp shadow separates the header
            // from the list.
            Spacers.spacer(SizeModifiers.height(SizeModifiers.fillMaxWidth(ShadowModifiers.shadow(UiModifier.Empty, DpUnits.dp(2.0f), null, false, 0L, 0L, 30)), DpUnits.dp(1.0f)), composer, 0b0110)
            // Choosing a country goes through CountrySelectionCallback, which holds both host and
            // onDone.
            CountryLists.countryList(
                null, null, null, false, null, null, null, false,
                CountrySelectionCallback(host, onDone),
                composer,
                0,
                255,
            )
        }
    }
}
