/*
 * Two themes; RateBarSettings starts with DARK unless a different one is assigned.
 */
package o;

/** Colour theme of the rate prompt bar. */
public enum RateBarTheme {
    LIGHT,
    DARK
}
