/*
 * Names the four flip directions. Both angle helpers return zero degrees, so every flip starts and
 * ends with the slot flat.
 */
package o;

/** Directions of a favourites-wheel slot's flip, and the angle a flip starts from and ends at. */
public final class FlipDirection {

    private FlipDirection() {
    }

    public enum Direction {
        LEFT_RIGHT, RIGHT_LEFT, TOP_BOTTOM, BOTTOM_TOP;

        /** The outgoing side starts flat. */
        public static float inAngle() {
            return 0f;
        }

        /** The incoming side ends flat. */
        public static float outAngle() {
            return 0f;
        }
    }
}
