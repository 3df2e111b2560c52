/*
 * Holds a float rectangle that is shrunk in place by intersection and tested for emptiness. Its
 * four edges are public and start at zero, so a fresh instance counts as empty.
 */
package o;

public final class MutableRect {
    public float left = 0.0f;
    public float top = 0.0f;
    public float right = 0.0f;
    public float bottom = 0.0f;

    public final boolean isEmpty() {
        // A rectangle with zero width or height is empty, and so is an inverted one left behind by
        // an intersect with no overlap.
        return this.left >= this.right || this.top >= this.bottom;
    }

    /**
     * Clips to the overlap with the given bounds. Disjoint input is not reset: a span of 0..10
     * intersected with 20..30 leaves left 20 above right 10.
     */
    public final void intersect(float left, float top, float right, float bottom) {
        this.left = Math.max(left, this.left);
        this.top = Math.max(top, this.top);
        this.right = Math.min(right, this.right);
        this.bottom = Math.min(bottom, this.bottom);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MutableRect(");
        sb.append(FloatFormatter.format(this.left));
        String separator = ", ";
        sb.append(separator);
        sb.append(FloatFormatter.format(this.top));
        sb.append(separator);
        sb.append(FloatFormatter.format(this.right));
        sb.append(separator);
        sb.append(FloatFormatter.format(this.bottom));
        sb.append(')');
        return sb.toString();
    }
}
