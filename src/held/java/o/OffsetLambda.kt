/*
 * Measures the child with the incoming constraints and reports a size larger by the rounded total
 * inset on each axis. The child then sits at the centre of that size.
 */
package o

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

internal object OffsetLambda : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        val inset = with(scope) { (overscrollInset * 2).roundToPx() }
        val width = placeable.width + inset
        val height = placeable.height + inset
        return scope.layout(width, height) {
            // With an 8px total inset, a 100px child reports 108px and is placed at (4, 4).
            val inset2 = inset / 2
            placeable.placeRelative(inset2, inset2)
        }
    }
}
