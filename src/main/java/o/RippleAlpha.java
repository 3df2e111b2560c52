/*
 * Value object holding the ripple alpha for the dragged, focused, hovered and pressed states.
 * equals and hashCode compare all four fields.
 */
package o;

public final class RippleAlpha {
    final float draggedAlpha;
    final float focusedAlpha;
    final float hoveredAlpha;
    final float pressedAlpha;

    /**
     * The arguments are taken in order: dragged, focused, hovered, then pressed.
     */
    public RippleAlpha(float f, float f2, float f3, float f4) {
        this.draggedAlpha = f;
        this.focusedAlpha = f2;
        this.hoveredAlpha = f3;
        this.pressedAlpha = f4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RippleAlpha)) {
            return false;
        }
        RippleAlpha rippleAlpha = (RippleAlpha) obj;
        // The floats are compared with ==, so 0.0 and -0.0 count as equal and a NaN field matches
        // nothing, not even NaN.
        if (!(this.draggedAlpha == rippleAlpha.draggedAlpha)) {
            return false;
        }
        if (!(this.focusedAlpha == rippleAlpha.focusedAlpha)) {
            return false;
        }
        if (!(this.hoveredAlpha == rippleAlpha.hoveredAlpha)) {
            return false;
        }
        if (this.pressedAlpha == rippleAlpha.pressedAlpha) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The four hashes are folded in field order with multiplier 31: ((h(d)·31 + h(f))·31 +
        // h(h))·31 + h(p).
        return (((((Float.hashCode(this.draggedAlpha) * 31) + Float.hashCode(this.focusedAlpha)) * 31) + Float.hashCode(this.hoveredAlpha)) * 31) + Float.hashCode(this.pressedAlpha);
    }

    @Override
    public final String toString() {
        // For example, alphas 0.16, 0.1, 0.08 and 0.1 print as RippleAlpha(draggedAlpha=0.16,
        // focusedAlpha=0.1, hoveredAlpha=0.08, pressedAlpha=0.1).
        return new StringBuilder("RippleAlpha(draggedAlpha=").append(this.draggedAlpha).append(", focusedAlpha=").append(this.focusedAlpha).append(", hoveredAlpha=").append(this.hoveredAlpha).append(", pressedAlpha=").append(this.pressedAlpha).append(')').toString();
    }
}
