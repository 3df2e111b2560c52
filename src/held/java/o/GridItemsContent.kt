/*
 * Renders one cell of a lazy grid: a clickable column holding a tinted circle with the item's
 * icon, a small spacer and the item's label. invoke passes the grid's scope, index and change
 * flags to Content, which may skip the whole cell when the composer reports nothing changed.
 * Whether the item still has allowance left decides both the colors and whether a click removes it
 * through api. Layout nodes are emitted by hand with paired start and end calls that must stay
 * balanced, closing in the reverse order they were opened.
 */
package o

import kotlin.jvm.internal.Intrinsics

class GridItemsContent(
    private val items: List<TwitterApi.ItemData>,
    private val api: TwitterApi
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        LazyGridItemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        i: Int
    ) {
        LazyGridItemScope.Content(index, composer, i)
    }

    /**
     * Builds the cell for index; index must lie within items, since items.get throws for any other
     * value.
     */
    fun LazyGridItemScope.Content(index: Int, composer: Composer, i: Int) {
        var i2: Int
        // When the caller left the bits under 0xe unset, the scope's own change state is added: 4
        // if it changed, 2 if not.
        if ((i and 0xe) == 0) {
            i2 = i or (if (composer.changed(this)) 4 else 2)
        } else i2 = i
        // Skip when neither the scope nor the index changed
        if (((if ((i and 0x70) == 0) i2 or (if (composer.changed(index)) 32 else 16) else i2) and 0x2db) == 146 &&
            composer.skipping
        ) {
            // Worked case: with i = 0 and an unchanged scope and index, the flags become 2 or 16 =
            // 18, and 18 and 0x2db is 18, not 146, so the cell is drawn; skipping needs the bit
            // worth 128 already set in i.
            composer.skipToGroupEnd()
            return
        }
        val tracer = CompositionTracing.compositionTracer
        if (tracer != null && tracer.isTraceInProgress()) {
            // Trace hook for this grid item
            Intrinsics.checkNotNullParameter(
                "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:390)",
                ""
            )
        }
        val item = items.get(index)
        // An allowance of zero or below disables the item; the flag is read once per composition
        // and captured by the click lambda below.
        val enabled = item.quota.allowanceLeft > 0
        val horizontalAlignment = Alignment.CenterHorizontally
        val composed = Modifiers.clickable(
            Paddings.padding(Modifier, Dp(8.0f)),
            MutableInteractionSourceImpl(),
            null,
            false,
            null,
            null,
            {
                // A click on a disabled item is still received but does nothing; an enabled click
                // asks api to remove the item by its id.
                if (enabled) {
                    TwitterApi.removeItem(api, item.id)
                }
            },
            28
        )
        // Column node
        composer.startReplaceableGroup(-483455358)
        // Children are stacked from the top and centered horizontally.
        val measurePolicy = ColumnLayout.columnMeasurePolicy(Arrangement.Top, horizontalAlignment, composer, 48)
        composer.startReplaceableGroup(-1323940314)
        // Density, layout direction and view configuration are read from composition locals and
        // set on the node below.
        val density = composer.consume(CompositionLocals.LocalDensity) as Density
        val layoutDirection = composer.consume(CompositionLocals.LocalLayoutDirection) as LayoutDirection
        val viewConfiguration = composer.consume(CompositionLocals.LocalViewConfiguration) as ViewConfiguration
        val constructor = ComposeUiNode.Constructor
        val from = Layouts.materializerOf(composed)
        if (composer.applier !is Applier<*>) {
            throw IllegalStateException("Invalid applier".toString())
        } else {
            composer.startReusableNode()
            // A new node is created only while inserting; otherwise the node already in place is
            // reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set(composer, density, ComposeUiNode.SetDensity)
            Updater.set(composer, layoutDirection, ComposeUiNode.SetLayoutDirection)
            Updater.set(composer, viewConfiguration, ComposeUiNode.SetViewConfiguration)
            composer.enableReusing()
            // Applies the padded, clickable modifier to the column node before its children are
            // emitted.
            from.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // The 56 dp circle gets the circle shape through the graphics layer, and its
            // background color switches to a gray resource when the item is disabled.
            val circleModifier = Sizes.size(Modifier, Dp(56.0f))
            val shape = CircleShapes.CircleShape
            val boxModifier = Backgrounds.background(
                GraphicsLayers.graphicsLayer(
                    circleModifier,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0L,
                    shape,
                    true,
                    null,
                    0L,
                    0L,
                    0,
                    124927
                ),
                ColorResources.colorResource(
                    if (enabled) R.color.pii_circle_color else R.color.ghost_gray,
                    composer
                ),
                RectangleShapes.RectangleShape
            )
            // Box node holding the icon
            composer.startReplaceableGroup(733328855)
            // The box places children at the top start unless a child aligns itself, as the icon
            // does.
            val boxMeasurePolicy = BoxLayout.rememberBoxMeasurePolicy(Alignment.TopStart, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val density2 = composer.consume(CompositionLocals.LocalDensity) as Density
            val layoutDirection2 = composer.consume(CompositionLocals.LocalLayoutDirection) as LayoutDirection
            val viewConfiguration2 = composer.consume(CompositionLocals.LocalViewConfiguration) as ViewConfiguration
            val constructor2 = ComposeUiNode.Constructor
            val from2 = Layouts.materializerOf(boxModifier)
            if (composer.applier !is Applier<*>) {
                throw IllegalStateException("Invalid applier".toString())
            } else {
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor2)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                Updater.set(composer, boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set(composer, density2, ComposeUiNode.SetDensity)
                Updater.set(composer, layoutDirection2, ComposeUiNode.SetLayoutDirection)
                Updater.set(composer, viewConfiguration2, ComposeUiNode.SetViewConfiguration)
                composer.enableReusing()
                from2.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                val boxScope: BoxScope = BoxScopeInstance
                // The 32 dp icon sits centered inside the 56 dp circle, tinted gray when disabled.
                val iconModifier = boxScope.align(Sizes.size(Modifier, Dp(32.0f)), Alignment.Center)
                IconComposables.Icon(
                    Painters.painterResource(item.icon, composer, 0),
                    "Add item button",
                    iconModifier,
                    ColorResources.colorResource(
                        if (enabled) R.color.operator_color else R.color.hint_gray,
                        composer
                    ),
                    composer,
                    56,
                    0
                )
                // Closes the box's groups and node in reverse order of opening; a missing or
                // reordered end call unbalances the composer.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                // A 4 dp gap separates the circle from the label.
                Spacers.Spacer(Sizes.height(Modifier, Dp(4.0f)), composer, 6)
                ItemLabels.ItemLabel(item.label, composer, 64)
                // Closes the column's groups and node, mirroring the calls that opened them before
                // its children.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
        }
    }
}
