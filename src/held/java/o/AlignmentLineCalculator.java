/*
 * Finds where an alignment line falls for a layout node. A value the node already records for the
 * line is used first. Otherwise the line is asked of the node's alignment parent and then shifted
 * by an offset derived from the parent's measured size. Integer.MIN_VALUE means "no value" and is
 * returned when neither source has one.
 */
package o;

public final class AlignmentLineCalculator {

    static final int getAlignmentLine(LayoutNode node, AlignmentLine line) {
        String s;
        // A missing alignment parent throws instead of returning MIN_VALUE.
        LayoutNode parent = node.getAlignmentParent();
        boolean hasParent = parent != null ? true : false;
        if (!hasParent) {
            s = "Child of ";
            s += node;
            s += " cannot be null when calculating alignment line";
            throw new IllegalStateException(s.toString());
        }
        Number alignmentLine = Integer.MIN_VALUE;
        if (node.getAlignmentLines().getAlignmentLinesMap().containsKey(line)) {
            Number result = (Integer) node.getAlignmentLines().getAlignmentLinesMap().get(line);
            // A map entry that holds null also gives MIN_VALUE.
            alignmentLine = result != null ? result.intValue() : Integer.MIN_VALUE;
        } else {
            int alignment = parent.calculateAlignmentLine(line);
            if (alignment != Integer.MIN_VALUE) {
                // These flags mark parent and child as mid-calculation only for the length of the
                // updateAlignmentLines call.
                parent.calculatingAlignment = true;
                node.insideAlignmentCalc = true;
                node.updateAlignmentLines();
                parent.calculatingAlignment = false;
                node.insideAlignmentCalc = false;

                // The parent's value is offset along the axis the line's position runs on, chosen
                // by whether the line is horizontal.
                alignmentLine = alignment +
                  ((line instanceof HorizontalAlignmentLine) ?
                    AlignmentLineMath.verticalPosition(parent.getMeasuredSize()) :
                    AlignmentLineMath.horizontalPosition(parent.getMeasuredSize()));
            }
        }
        return alignmentLine.intValue();
    }
}
