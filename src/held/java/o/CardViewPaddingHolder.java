/*
 * Process-wide holder that answers two padding questions from one PaddingFlags source, built by
 * default from DefaultPaddingFlags through ValueSuppliers.
 */
package o;

public final class CardViewPaddingHolder implements ValueSupplier {

    private final ValueSupplier<PaddingFlags> delegate;

    /**
     * Created at class load; both static accessors read through this instance.
     */
    private static CardViewPaddingHolder INSTANCE = new CardViewPaddingHolder();

    public static boolean isCompatPaddingEnabled() {
        return ((PaddingFlags) INSTANCE.get()).compatPaddingEnabled();
    }

    public static boolean isPreventCornerOverlap() {
        return ((PaddingFlags) INSTANCE.get()).preventCornerOverlap();
    }

    @Override
    public final Object get() {
        return (PaddingFlags) this.delegate.get();
    }

    private CardViewPaddingHolder(final ValueSupplier<PaddingFlags> delegate) {
        super();
        this.delegate = ValueSuppliers.wrap(delegate);
    }

    public CardViewPaddingHolder() {
        this(ValueSuppliers.of(new DefaultPaddingFlags()));
    }
}
