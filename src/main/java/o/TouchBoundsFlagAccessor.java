/*
 * The four flag queries that TouchBoundsFlags exposes as static methods.
 */
package o;

public interface TouchBoundsFlagAccessor {
   boolean isEnabled();

   boolean isEnabledByDefault();

   boolean isForced();

   boolean isSet();
}
