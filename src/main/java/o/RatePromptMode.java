/*
 * Two repeat modes; RateBarSettings starts with EXPONENTIAL unless a different one is assigned.
 */
package o;

/** How the rate prompt repeats after its first showing at minLaunches. */
public enum RatePromptMode {
    INCREMENTAL,
    EXPONENTIAL
}
