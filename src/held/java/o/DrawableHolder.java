package o;

/**
 * Pairs a held drawable with a flag; the no-arg form holds null and false.
 */
final class DrawableHolder {
    final boolean flag;
    final HeldValue drawable;

    DrawableHolder() {
        this(null, false);
    }

    DrawableHolder(HeldValue drawable, boolean flag) {
        this.flag = flag;
        this.drawable = drawable;
    }
}
