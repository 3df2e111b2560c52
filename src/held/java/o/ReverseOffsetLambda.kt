/*
 * Reports the child's measured size minus the total inset and places the child shifted up and
 * left. The shift is half the inset, plus half of any gap between the placeable's size and its
 * measured size, so the child overflows its reported bounds evenly.
 */
package o

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

internal object ReverseOffsetLambda : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        val inset = with(scope) { (overscrollInset * 2).roundToPx() }
        val width = placeable.measuredWidth - inset
        val height = placeable.measuredHeight - inset
        return scope.layout(width, height) {
            // With width and measuredWidth both 100 and an 8px inset, offsetX is -4 and the
            // reported width is 92.
            val offsetX = -inset / 2 - ((placeable.width - placeable.measuredWidth) / 2)
            val offsetY = -inset / 2 - ((placeable.height - placeable.measuredHeight) / 2)
            placeable.placeWithLayer(offsetX, offsetY)
        }
    }
}
