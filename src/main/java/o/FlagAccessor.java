/*
 * Reads a flag's state and its default; StartPaddingFlags delegates its static checks here.
 */
package o;

public interface FlagAccessor {
   boolean isEnabled();

   boolean isEnabledByDefault();
}
