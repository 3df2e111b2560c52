package app;

/**
 * Stateless, so the single INSTANCE can be shared by every caller.
 */
final class NotNullCheck implements NumberVerifier {
    static final NumberVerifier INSTANCE = new NotNullCheck();

    private NotNullCheck() {
    }

    // A number is valid when it maps to a known constant.
    @Override
    public final boolean isValid(int number) {
        return Messages.MediaItem.Kind.forNumber(number) != null;
    }
}
