package o;

final class VisibilityPredicate implements IntCheck {
    static final IntCheck INSTANCE = new VisibilityPredicate();

    private VisibilityPredicate() {
    }

    @Override
    public final boolean matches(int value) {
        // Accepts exactly 0 and 1; every other value, negatives included, fails.
        return ((value == 0) || (value == 1));
    }
}
