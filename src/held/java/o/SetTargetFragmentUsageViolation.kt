/*
 * Forwards its (Int, Int) -> Int function to FragmentTagUsageViolation, with null as the second
 * argument.
 */
package o

public class SetTargetFragmentUsageViolation(onKeyEvent: (Int, Int) -> Int) : FragmentTagUsageViolation(onKeyEvent, null)
