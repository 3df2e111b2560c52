package app;

/**
 * Supplies a single long offset value on demand.
 */
public interface OffsetProvider {
    long getOffset();
}
