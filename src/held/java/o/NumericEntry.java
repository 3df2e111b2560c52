/*
 * An entry that exposes its number both as an int and as a long.
 */
package o;

public interface NumericEntry extends BaseEntry {
    int getIntValue();

    long getLongValue();
}
