/*
 * Two separate queries for whether something is open or closed.
 */
package o;

public interface OpenState {

    boolean isOpen();

    boolean isClosed();
}
