/*
 * Immutable pair of two longs; the nested Builder holds mutable first and second fields that both
 * start at 0.
 */
package o;

public final class LongPair {
    public final long first;
    public final long second;

    public static final class Builder {
        public long first = 0;
        public long second = 0;
    }

    static {
        Builder builder = new Builder();
        new LongPair(builder.first, builder.second);
    }

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
