/*
 * Pairs a HeldValue with a boolean flag; the no-argument constructor gives null and false.
 */
package o;

final class FlaggedDrawable {
    final boolean flag;
    final HeldValue drawable;

    FlaggedDrawable() {
        this(null, false);
    }

    FlaggedDrawable(HeldValue drawable, boolean flag) {
        this.flag = flag;
        this.drawable = drawable;
    }
}
