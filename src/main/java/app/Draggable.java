/*
 * Reports whether the implementing element is currently being dragged.
 */
package app;

public interface Draggable {
   boolean isDragged();
}
