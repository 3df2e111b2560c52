/*
 * Draws one lazy-list entry as a column: a divider line, then either a padded header in strong
 * weight on a full-width margin_gray background, or a clickable row of symbol, title and subtitle,
 * and caption. invoke casts the four untyped arguments and passes them to content, which looks up
 * the entry by index in items. Each layout node follows the same steps: build a measure policy,
 * read density, layout direction and view configuration, create or reuse the node, apply those
 * values, then materialize the modifier. The composer is shared by every call, and each started
 * group must be ended in reverse order. Clicking a row runs an ItemClickAction built from owner,
 * that entry and onClick.
 */
package o

import kotlin.jvm.internal.Lambda

// Composable content of one list entry: a text header or a clickable icon row.
class ItemContentLambda(
    private val items: List<Any>,
    private val owner: ItemListScreen,
    private val onClick: Function0<*>,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * Entry point for the four-argument function type; it only converts arguments and forwards
     * them to content.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ) {
        // A wrong argument type throws ClassCastException here, before anything is composed.
        val item = p1 as ItemScope
        // Index and flags arrive boxed, so they are read through Number rather than cast to Int.
        val index = (p2 as Number).toInt()
        val composer = p3 as UiComposer
        val flags = (p4 as Number).toInt()
        // All composition work happens in content, which can also be called directly with typed
        // arguments.
        content(item, index, composer, flags)
    }

    fun content(
        item: ItemScope,
        index: Int,
        composer: UiComposer,
        changedFlags: Int,
    ) {
        // Merge the "changed" bits of the scope and the index into the caller's flags.
        var flags = changedFlags
        // If the caller left the scope bits (mask 14) empty, ask the composer: 4 means changed, 2
        // means unchanged.
        if (flags and 14 == 0) {
            flags = flags or if (composer.changed(item)) 4 else 2
        }

        // The index works the same way in the next bit field (mask 112): 32 means changed, 16
        // means unchanged.
        if (flags and 112 == 0) {
            flags = flags or if (composer.changed(index)) 32 else 16
        }

        // Skips only when the masked flags equal exactly 146. For example, caller flags 128 with
        // an unchanged scope and index become 128|2|16 = 146, so an already-skipping composer
        // reuses the previous output. Caller flags 0 reach only 18, so the body runs.
        if (flags and 731 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val tracing = Tracing.current
        if (tracing != null && tracing.isTraceInProgress()) {
            // The trace event "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)" is a no-op in this build.
        }

        // An index outside items throws here. Any entry that is not a TextItem, including null,
        // goes to the else branch, where the cast to IconItem throws if it fails.
        val entry = items[index] as ListEntries.LazyItem?
        composer.startReplaceableGroup(-483455358)

        val columnModifier: UiModifier = UiModifier.EMPTY
        // Outer column: items stacked from the top and aligned to the start edge.
        val columnPolicy = ColumnLayout.policy(Arrangements.top(), UiAlignment.Defaults.start(), composer, 0)
        composer.startReplaceableGroup(-1323940314)

        // These three locals are read once per node and written onto it by the Updaters calls
        // below.
        val density = composer.consume(LocalKeys.density()) as DensityInfo
        val layoutDirection = composer.consume(LocalKeys.layoutDirection()) as LayoutDir
        val viewConfiguration = composer.consume(LocalKeys.viewConfiguration()) as ViewConfig
        val factory = UiNode.Emitters.factory()
        val materializer = LayoutMaterializer.materialize(columnModifier)
        // Nodes can only be emitted through a NodeApplier, so any other applier stops composition
        // with an exception.
        if (composer.applier !is NodeApplier<*>) {
            throw IllegalStateException("Invalid applier")
        }

        composer.startNode()
        // On first composition a new node comes from the factory; on later passes the existing
        // node is reused and only updated.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        composer.endNode()

        // Each apply writes one value through its setter onto the current node: policy, density,
        // direction, view configuration.
        Updaters.apply(composer, columnPolicy, UiNode.Emitters.setKey())
        Updaters.apply(composer, density, UiNode.Emitters.setDensity())
        Updaters.apply(composer, layoutDirection, UiNode.Emitters.setLayout())
        Updaters.apply(composer, viewConfiguration, UiNode.Emitters.setViewConfig())

        composer.skipCurrentGroup()

        // The modifier's own updates are applied to the node only after the node exists and its
        // base values are set.
        materializer.invoke(NodeUpdater<UiNode>(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)

        // The divider is the first child, so it appears above every entry of either kind.
        DividerLine.draw(null, ResourceColors.colorOf(R.color.margin_gray, composer), 0.0f, 0.0f, composer, 0, 13)

        // Chooses the header layout for text entries; every other entry takes the icon-row layout.
        if (entry is ListEntries.TextItem) {
            composer.startReplaceableGroup(1805305280)
            // The header background spans the full width with a rectangular outline, so it fills
            // edge to edge.
            val background = Backgrounds.background(
                Sizes.fillMaxWidth(UiModifier.EMPTY),
                ResourceColors.colorOf(R.color.margin_gray, composer),
                Outlines.rectangle()
            )
            composer.startReplaceableGroup(733328855)

            // The box stacks its content from the top start corner; the text is its only child.
            val boxPolicy = BoxLayout.policy(UiAlignment.Defaults.topStart(), false, composer, 0)
            composer.startReplaceableGroup(-1323940314)

            val density = composer.consume(LocalKeys.density()) as DensityInfo
            val layoutDirection = composer.consume(LocalKeys.layoutDirection()) as LayoutDir
            val viewConfiguration = composer.consume(LocalKeys.viewConfiguration()) as ViewConfig
            val factory = UiNode.Emitters.factory()
            // The box takes the background modifier, so the background sits behind the padded
            // label.
            val materializer = LayoutMaterializer.materialize(background)
            if (composer.applier !is NodeApplier<*>) {
                throw IllegalStateException("Invalid applier")
            }

            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.endNode()

            Updaters.apply(composer, boxPolicy, UiNode.Emitters.setKey())
            Updaters.apply(composer, density, UiNode.Emitters.setDensity())
            Updaters.apply(composer, layoutDirection, UiNode.Emitters.setLayout())
            Updaters.apply(composer, viewConfiguration, UiNode.Emitters.setViewConfig())

            composer.skipCurrentGroup()

            materializer.invoke(NodeUpdater<UiNode>(composer), composer, 0)
            // The 12 sp size is stored as the float's bits in the low 32 bits, with bit 32 set by
            // 0x100000000L as the unit tag.
            composer.startReplaceableGroup(2058660585)
            // Text size values are packed as (float bits | unit type).
            Label.make(entry.text,
                Insets.make(UiModifier.EMPTY, Dimens.dp(16f), Dimens.dp(8f), Dimens.dp(16f), Dimens.dp(8f)),
                0L,
                TextUnits.pack(12.0f.toBits().toLong() and 0xffffffffL or 0x100000000L),
                null,
                TextWeight.Defaults.strong(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131028
            )

            // Ends this branch's groups, innermost first, before the shared ends at the end of the
            // method.
            composer.endReplaceableGroup()
            composer.endRestartGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
        else {
            // Each branch uses its own group key so the composer can tell the two layouts apart
            // across recompositions.
            composer.startReplaceableGroup(1805306437)
            val iconItem = entry as ListEntries.IconItem
            // Padding comes before clickable in the chain, so the padding is part of the clickable
            // area.
            val interactive = Clickables.clickable(
                Insets.make(UiModifier.EMPTY, Dimens.dp(16f), Dimens.dp(8f), Dimens.dp(16f), Dimens.dp(8f)),
                ItemClickAction(owner, iconItem, onClick)
            )
            composer.startReplaceableGroup(693286680)

            // The row places its children from the start edge, aligned to the top.
            val rowPolicy = RowLayout.policy(Arrangements.start(), UiAlignment.Defaults.top(), composer, 0)
            composer.startReplaceableGroup(-1323940314)

            val density = composer.consume(LocalKeys.density()) as DensityInfo
            val layoutDirection = composer.consume(LocalKeys.layoutDirection()) as LayoutDir
            val viewConfiguration = composer.consume(LocalKeys.viewConfiguration()) as ViewConfig
            val factory = UiNode.Emitters.factory()
            val materializer = LayoutMaterializer.materialize(interactive)
            if (composer.applier !is NodeApplier<*>) {
                throw IllegalStateException("Invalid applier")
            }

            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.endNode()

            Updaters.apply(composer, rowPolicy, UiNode.Emitters.setKey())
            Updaters.apply(composer, density, UiNode.Emitters.setDensity())
            Updaters.apply(composer, layoutDirection, UiNode.Emitters.setLayout())
            Updaters.apply(composer, viewConfiguration, UiNode.Emitters.setViewConfig())

            composer.skipCurrentGroup()

            materializer.invoke(NodeUpdater<UiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // The row scope is used only to give the caption its weight below.
            val rowScope: WeightScope = WeightScopeImpl

            // The first row child is the text made from the entry's symbol, drawn with default
            // styling.
            Label.make(
                ListEntries.IconItem.displayText(iconItem.symbol),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )

            // 16 dp of fixed space separates the symbol from the title column.
            Spacers.spacer(Sizes.width(UiModifier.EMPTY, Dimens.dp(16f)), composer, 6)
            composer.startReplaceableGroup(-483455358)

            val modifier2: UiModifier = UiModifier.EMPTY
            // Inner column that stacks title above subtitle inside the row.
            val columnPolicy2 = ColumnLayout.policy(Arrangements.top(), UiAlignment.Defaults.start(), composer, 0)
            composer.startReplaceableGroup(-1323940314)

            val density2 = composer.consume(LocalKeys.density()) as DensityInfo
            val layoutDirection2 = composer.consume(LocalKeys.layoutDirection()) as LayoutDir
            val viewConfiguration2 = composer.consume(LocalKeys.viewConfiguration()) as ViewConfig
            val factory2 = UiNode.Emitters.factory()
            val materializer2 = LayoutMaterializer.materialize(modifier2)
            if (composer.applier !is NodeApplier<*>) {
                throw IllegalStateException("Invalid applier")
            }

            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory2)
            } else {
                composer.useNode()
            }
            composer.endNode()

            Updaters.apply(composer, columnPolicy2, UiNode.Emitters.setKey())
            Updaters.apply(composer, density2, UiNode.Emitters.setDensity())
            Updaters.apply(composer, layoutDirection2, UiNode.Emitters.setLayout())
            Updaters.apply(composer, viewConfiguration2, UiNode.Emitters.setViewConfig())

            composer.skipCurrentGroup()

            materializer2.invoke(NodeUpdater<UiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)

            // Title at 16 sp; the subtitle below it is packed the same way at 10 sp.
            Label.make(
                iconItem.title,
                null,
                0L,
                TextUnits.pack(16.0f.toBits().toLong() and 0xffffffffL or 0x100000000L),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131062
            )
            Label.make(
                iconItem.subtitle,
                null,
                0L,
                TextUnits.pack(10.0f.toBits().toLong() and 0xffffffffL or 0x100000000L),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131062
            )
            // Ends the inner column's groups, so the next label becomes a child of the row again.
            composer.endReplaceableGroup()
            composer.endRestartGroup()

            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            val caption = iconItem.caption
            // Weight 1 with fill set makes the caption take all the row width the other children
            // leave.
            val weighted = rowScope.weight(UiModifier.EMPTY, 1.0f, true)
            val alignValue = TextAlignment.Defaults.alignValue()
            // The caption is the last row child and is drawn with the default text alignment
            // value.
            Label.make(
                caption,
                weighted,
                0L,
                TextUnits.pack(16.0f.toBits().toLong() and 0xffffffffL or 0x100000000L),
                null,
                null,
                null,
                0L,
                null,
                TextAlignment.of(alignValue),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                130548
            )
            // Ends the row's groups and the icon branch before the shared ends below.
            composer.endReplaceableGroup()
            composer.endRestartGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }

        // Ends the groups of the outer column that wraps the divider and either branch.
        composer.endReplaceableGroup()
        composer.endRestartGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
