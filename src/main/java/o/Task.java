/*
 * Single-method callback interface whose execute takes no arguments and returns nothing.
 */
package o;

public interface Task {
    void execute();
}
