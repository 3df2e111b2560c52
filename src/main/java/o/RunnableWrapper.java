/*
 * Takes a Runnable and returns a Runnable to use in its place.
 */
package o;

public interface RunnableWrapper {
   Runnable wrap(Runnable runnable);
}
