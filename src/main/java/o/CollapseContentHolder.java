/*
 * Holds one package-visible Integer field that starts out null.
 */
package o;

public final class CollapseContentHolder {
   Integer value;
}
