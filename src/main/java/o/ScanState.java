/*
 * Plain mutable state: the message starts as the owner's simple class name, and finished starts as
 * false.
 */
package o;

/** The QR scanner's state: whether it has finished, and the message it reports. */
final class ScanState {
    boolean finished;
    String message;

    ScanState(Object owner) {
        message = owner.getClass().getSimpleName();
    }
}
