/*
 * Empty final class with no members, carrying no state or behavior.
 */
package o;

public final class Placeholder {
}
