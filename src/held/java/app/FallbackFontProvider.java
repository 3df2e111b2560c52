/*
 * Supplies a FallbackFont on request through its single method.
 */
package app;

public interface FallbackFontProvider {
    FallbackFont getFallbackFont();
}
