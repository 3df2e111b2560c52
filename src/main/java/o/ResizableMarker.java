/*
 * Empty package-private marker interface that ListFieldStrategy tests lists against.
 */
package o;

interface ResizableMarker {}
