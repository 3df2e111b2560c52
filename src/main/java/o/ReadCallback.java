/*
 * Callback with a single read method that takes no argument and returns nothing.
 */
package o;

public interface ReadCallback {
    void read();
}
