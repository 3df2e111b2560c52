package app;

/**
 * Exposes one accessor that returns a Shadow object.
 */
public interface ShadowProvider {
    Shadow getShadow();
}
