/*
 * Adds an AlignmentPaddingElement to the given modifier with the alignment axis and the two
 * offsets, which default to Length.defaultOffset(). When debug inspection is on, the element also
 * records these three values for inspection.
 */
package o

fun alignmentPadding(
    user: UiModifier,
    violation: AlignmentAxis,
    fromOffset: Float = Length.defaultOffset(),
    toOffset: Float = Length.defaultOffset()
) = user.addConstraint(
        AlignmentPaddingElement(
            violation = violation,
            fromOffset = fromOffset,
            toOffset = toOffset,
            inspectorInfo = if (DebugInspection.isEnabled()) {
                {
                    // The inspector lists the offsets under the names before and after, each
                    // wrapped as a Length.
                    this.properties.entries.add(NamedProperty("alignmentLine", violation))
                    this.properties.entries.add(NamedProperty("before", Length(fromOffset)))
                    this.properties.entries.add(NamedProperty("after", Length(toOffset)))
                }
            } else {
                DebugInspection.disabledBuilder()
            }
        )
    )
