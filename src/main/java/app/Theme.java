/*
 * Two appearance choices, DARK and LIGHT, in that ordinal order.
 */
package app;

public enum Theme {
   DARK,
   LIGHT;
}
