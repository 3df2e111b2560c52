/*
 * Static isEnabled and isEnabledByDefault both read the accessor of one shared instance. That
 * accessor comes from a supplier of a StartPaddingFlagsImpl wrapped by SupplierUtils.memoize and
 * is reached through get.
 */
package o;

public final class StartPaddingFlags implements ValueSupplier {
   private static StartPaddingFlags instance = new StartPaddingFlags();
   private final ValueSupplier<FlagAccessor> supplier;

   public static boolean isEnabled() {
      return ((FlagAccessor) instance.get()).isEnabled();
   }

   public static boolean isEnabledByDefault() {
      return ((FlagAccessor) instance.get()).isEnabledByDefault();
   }

   /**
    * The public constructor calls this one with a supplier of a single new StartPaddingFlagsImpl.
    */
   private StartPaddingFlags(ValueSupplier<FlagAccessor> supplier) {
      this.supplier = SupplierUtils.memoize(supplier);
   }

   public StartPaddingFlags() {
      this(SupplierUtils.ofInstance(new StartPaddingFlagsImpl()));
   }

   @Override
   public final Object get() {
      return (FlagAccessor)this.supplier.get();
   }
}
