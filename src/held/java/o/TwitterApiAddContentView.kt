/*
 * Composes an expandable card as a Compose lambda. The card is a column holding a clickable header
 * row, then a body drawn by webApi, then an optional content slot. The header row shows a 32dp
 * tinted icon, the uppercased title, and a centered subtitle row. That subtitle row holds the
 * one-line text and, when an integer state is above one, a 24dp arrow icon. Each layout node is
 * opened and closed with startGroup, startReusableNode, endNode and endGroup calls that must stay
 * balanced in the same nesting order. Three Box fields supply state that is read during
 * composition.
 */
package o

import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Captures everything the card needs as constructor values. changed1 holds the caller's packed
 * change flags, and shifted slices of it are forwarded to the nested calls. The density value is
 * used as the header row's padding amount, not as a screen density.
 */
internal class TwitterApiAddContentView(private val density : Float, private val webApi : TwitterApi, private val type : SensitiveDataType, private val contentView : (Composer, Int) -> Unit, private val changed1 : Int, private val iconRes : Int, private val title : String, private val titleCr : Long, private val titleStyle : Window, private val text : String, private val cr : Long, private val stl : Window, private val isExpanded : Box<Int>, private val hasUwCard : Box<Float>, private val isVisible : Box<Map<SensitiveDataType, Boolean>>) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Masking with 11 and comparing to 2 means the flags report no change. The whole card is
        // skipped only when that holds and the composer also allows skipping; otherwise every node
        // below is emitted again.
        if ((changed and 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = TraceSupport.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.telteno.idp.main.mainscreens.FragmentMonitoredItems.ExpandableCard.<anonymous> (FragmentMonitoredItems.kt:1006)", "")
            }
            // Outer column of the card
            composer.startGroup(-483455358)
            // The outer column has no modifier, so it sizes itself from its children and aligns
            // them top-start.
            val composePdfPortrait = Modifier.Companion as Modifier
            val columnMeasurePolicy = ColumnLayout.rememberColumnMeasurePolicy(Arrangement.top(), Alignment.Companion.start(), composer, 0)
            composer.startGroup(-1323940314)
            val columnDensity = composer.consume(CompositionLocals.localDensity()) as Density
            val columnLayoutDirection = composer.consume(CompositionLocals.localLayoutDirection()) as LayoutDirection
            val columnViewConfiguration = composer.consume(CompositionLocals.localViewConfiguration()) as ViewConfiguration
            val constructorLambda = ComposeUiNode.Companion.nodeConstructor()
            val materializedModifier = LayoutMaterializer.materializerOf(composePdfPortrait)
            // Each node requires the composer's applier to be an Applier, and a different one
            // stops composition with an IllegalStateException.
            if (composer.getApplier() !is Applier<*>) {
                throw IllegalStateException("Invalid applier".toString())
            }
            composer.startReusableNode()
            // A new node is created only while the composer is inserting; on recomposition the
            // existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(constructorLambda)
            } else {
                composer.useNode()
            }
            // Reuse is disabled while the measure policy, density, layout direction and view
            // configuration are written into the node, then enabled again.
            composer.disableReusing()
            Updater.set(composer, columnMeasurePolicy, ComposeUiNode.Companion.measurePolicySetter())
            Updater.set(composer, columnDensity, ComposeUiNode.Companion.densitySetter())
            Updater.set(composer, columnLayoutDirection, ComposeUiNode.Companion.layoutDirectionSetter())
            Updater.set(composer, columnViewConfiguration, ComposeUiNode.Companion.viewConfigurationSetter())
            composer.enableReusing()
            materializedModifier.invoke(SkippableUpdater(composer), composer, 0)
            composer.startGroup(2058660585)
            // Clickable header row: icon, title and the subtitle row
            val rowAlignment = Alignment.Companion.centerVertically()
            // Padding is applied inside the clickable full-width modifier, so the padding area
            // also responds to clicks. Each click builds a TwitterApiAddContentViewClick with
            // webApi and type.
            val rAIButtonAlignment = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(ClickableModifiers.clickable(Modifier.Companion as Modifier, TwitterApiAddContentViewClick(webApi, type) as () -> Unit)), density)
            composer.startGroup(693286680)
            // The value 48 is the changed mask passed for the arrangement and alignment arguments,
            // which are fixed values here.
            val inflatePaddingList = RowLayout.rememberRowMeasurePolicy(Arrangement.start(), rowAlignment, composer, 48)
            composer.startGroup(-1323940314)
            val rowDensity = composer.consume(CompositionLocals.localDensity()) as Density
            val rowLayoutDirection = composer.consume(CompositionLocals.localLayoutDirection()) as LayoutDirection
            val rowViewConfiguration = composer.consume(CompositionLocals.localViewConfiguration()) as ViewConfiguration
            val rTextPathView2 = ComposeUiNode.Companion.nodeConstructor()
            val drawChar2 = LayoutMaterializer.materializerOf(rAIButtonAlignment)
            if (composer.getApplier() !is Applier<*>) {
                throw IllegalStateException("Invalid applier".toString())
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(rTextPathView2)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater.set(composer, inflatePaddingList, ComposeUiNode.Companion.measurePolicySetter())
            Updater.set(composer, rowDensity, ComposeUiNode.Companion.densitySetter())
            Updater.set(composer, rowLayoutDirection, ComposeUiNode.Companion.layoutDirectionSetter())
            Updater.set(composer, rowViewConfiguration, ComposeUiNode.Companion.viewConfigurationSetter())
            composer.enableReusing()
            drawChar2.invoke(SkippableUpdater(composer), composer, 0)
            composer.startGroup(2058660585)
            val rowScope = RowScopeInstance as RowScope
            // Shifting changed1 right by 15 and keeping bits 0xe lines up the caller's flags for
            // iconRes with the painter call's first parameter slot.
            val iconPainter = PainterResources.painterResource(iconRes, composer, (changed1 shr 15) and 0xe)
            val iconTint = ColorResources.colorResource(R.color.operator_color, composer)
            IconImage.icon(iconPainter, null, SizeModifiers.width(SizeModifiers.height(Modifier.Companion as Modifier, DpUnits.dp(32.0f)), DpUnits.dp(32.0f)), iconTint, composer, 440, 0)
            // Weight 1 with fill true makes the title take all width left over after the icon and
            // the subtitle row, with 20dp padding on both sides.
            val titleModifier = rowScope.weight(PaddingModifiers.paddingWithDefaults(Modifier.Companion as Modifier, DpUnits.dp(20.0f), 0.0f, DpUnits.dp(20.0f), 0.0f, 10), 1.0f, true)
            // Locale.ROOT keeps the uppercasing the same on every device locale, so no
            // locale-specific letter mapping applies.
            val upperTitle = title.uppercase(Locale.ROOT)
            TextLabel.text(upperTitle, titleModifier, 0L, titleCr, null, titleStyle, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, ((changed1 shl 6) and 0x1c00) or ((changed1 shl 9) and 0x70000), 0, 131028)
            val subtitleArrangement = Arrangement.center()
            val subtitleAlignment = Alignment.Companion.centerVertically()
            composer.startGroup(693286680)
            val composePdfPortrait3 = Modifier.Companion as Modifier
            val subtitleMeasurePolicy = RowLayout.rememberRowMeasurePolicy(subtitleArrangement, subtitleAlignment, composer, 54)
            composer.startGroup(-1323940314)
            val subtitleDensity = composer.consume(CompositionLocals.localDensity()) as Density
            val subtitleLayoutDirection = composer.consume(CompositionLocals.localLayoutDirection()) as LayoutDirection
            val subtitleViewConfiguration = composer.consume(CompositionLocals.localViewConfiguration()) as ViewConfiguration
            val subtitleConstructor = ComposeUiNode.Companion.nodeConstructor()
            val subtitleMaterializer = LayoutMaterializer.materializerOf(composePdfPortrait3)
            if (composer.getApplier() !is Applier<*>) {
                throw IllegalStateException("Invalid applier".toString())
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(subtitleConstructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater.set(composer, subtitleMeasurePolicy, ComposeUiNode.Companion.measurePolicySetter())
            Updater.set(composer, subtitleDensity, ComposeUiNode.Companion.densitySetter())
            Updater.set(composer, subtitleLayoutDirection, ComposeUiNode.Companion.layoutDirectionSetter())
            Updater.set(composer, subtitleViewConfiguration, ComposeUiNode.Companion.viewConfigurationSetter())
            composer.enableReusing()
            subtitleMaterializer.invoke(SkippableUpdater(composer), composer, 0)
            composer.startGroup(2058660585)
            // The subtitle is limited to one line and truncated with an ellipsis. Its changed
            // flags are assembled from three shifted slices of changed1.
            TextLabel.text(text, null, 0L, cr, null, stl, null, 0L, null, null, 0L, TextOverflow.Companion.ellipsis(), false, 1, 0, null, null, composer, ((changed1 shr 18) and 0xe) or ((changed1 shr 12) and 0x1c00) or ((changed1 shr 9) and 0x70000), 3120, 120790)
            composer.startGroup(-701698470)
            // The expand arrow is only shown when there is more than one item
            val expandedCount = TwitterApi.readIntState(isExpanded)
            // For example, a count of 1 shows only the subtitle text. A count of 2 adds a 16dp
            // spacer and the arrow after it.
            if (expandedCount > 1) {
                SpacerLayout.spacer(SizeModifiers.width(Modifier.Companion as Modifier, DpUnits.dp(16.0f)), composer, 6)
                val arrowPainter = PainterResources.painterResource(R.drawable.ic_arrow_down, composer, 0)
                val arrowTint = ColorResources.colorResource(R.color.operator_color, composer)
                val emailSource = SizeModifiers.size(Modifier.Companion as Modifier, DpUnits.dp(24.0f))
                val size = StyledModifiers.styled(emailSource, ArrowDefaults.resolve(composer, ArrowDefaults.DEFAULT))
                // This value is read inside the branch, so its state is only read while the arrow
                // is shown.
                val castDuration = TwitterApi.readFloatState(hasUwCard)
                // Rotate the arrow through a graphics layer only when needed
                IconImage.icon(arrowPainter, null, if (castDuration != 0.0f) GraphicsLayerModifiers.graphicsLayer(size, 0.0f, 0.0f, 0.0f, castDuration, 0.0f, 0L, null, false, null, 0L, 0L, 0, 130815) else size, arrowTint, composer, 56, 0)
            }
            // The ends close, in reverse order, the arrow group, the subtitle row and then the
            // header row. This leaves the outer column open for the body and the optional content.
            composer.endGroup()
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()
            // The body is emitted below the header on every composition, whatever the visibility
            // map holds.
            webApi.showBody(composer, 8)
            composer.startGroup(1401406057)
            // The visibility map must be present and must contain an entry for type; otherwise the
            // non-null assertions throw a NullPointerException during composition.
            if (TwitterApi.readVisibilityState(isVisible)!![type]!!) {
                // The content slot receives only the bits of changed1 shifted down from position
                // 27, masked with 0xe.
                contentView(composer, (changed1 shr 27) and 0xe)
            }
            composer.endGroup()
            // These four calls close the outer column in reverse order of how it was opened.
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()
        }
    }
}
