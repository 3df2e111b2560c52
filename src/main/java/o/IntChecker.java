/*
 * Single-method test that accepts or rejects an int value.
 */
package o;

public interface IntChecker {
    boolean check(int value);
}
