/*
 * Constants: a public default of 1 and a private array holding 1 and 2.
 */
package o;

public final class KindConstants {
   public static final int DEFAULT_VALUE;
   private static final int[] VALUES;

   static {
      DEFAULT_VALUE = 1;
      VALUES = new int[]{1, 2};
   }
}
