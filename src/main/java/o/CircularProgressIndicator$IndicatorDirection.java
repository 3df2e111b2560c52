/*
 * Holds two arbitrary objects set at construction; it offers no accessors for them.
 */
package o;

// Пара из двух объектов
public final class CircularProgressIndicator$IndicatorDirection {
    private Object first;
    private Object second;

    public CircularProgressIndicator$IndicatorDirection(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
