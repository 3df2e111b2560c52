/*
 * Point from BasePoint that also keeps a third float as radius.
 */
package o;

// Точка с оценённым размером
public final class CircularDrawingDelegate extends BasePoint {
    final float radius;

    CircularDrawingDelegate(float a, float r, float alpha) {
        super(a, r);
        radius = alpha;
    }
}
