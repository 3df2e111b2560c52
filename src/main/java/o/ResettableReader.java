/*
 * Declares three argument-free void operations that each implementing class must supply.
 */
package o;

public interface ResettableReader {
    void clear();

    void reset();

    void read();
}
