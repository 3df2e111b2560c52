/*
 * Readable source that exposes indexed reads, the current drag state and an active flag.
 */
package o;

public interface ReaderSource extends BaseReadable {
    long readAt(ReadTarget target, int i);

    DragState getCurrentDrag();

    boolean isActive();
}
