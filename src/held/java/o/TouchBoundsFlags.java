/*
 * Offers four static checks, isEnabled, isEnabledByDefault, isForced and isSet, each read from the
 * accessor of one shared instance. That accessor comes from a supplier of a TouchBoundsFlagsImpl
 * wrapped by SupplierUtils.memoize and is reached through get.
 */
package o;

public final class TouchBoundsFlags implements ValueSupplier {
   /**
    * Created when the class loads; all four static checks go through it.
    */
   private static TouchBoundsFlags instance = new TouchBoundsFlags();
   private final ValueSupplier<TouchBoundsFlagAccessor> supplier;

   public static boolean isEnabled() {
      return ((TouchBoundsFlagAccessor) instance.get()).isEnabled();
   }

   public static boolean isEnabledByDefault() {
      return ((TouchBoundsFlagAccessor) instance.get()).isEnabledByDefault();
   }

   public static boolean isForced() {
      return ((TouchBoundsFlagAccessor) instance.get()).isForced();
   }

   public static boolean isSet() {
      return ((TouchBoundsFlagAccessor) instance.get()).isSet();
   }

   private TouchBoundsFlags(ValueSupplier<TouchBoundsFlagAccessor> supplier) {
      this.supplier = SupplierUtils.memoize(supplier);
   }

   public TouchBoundsFlags() {
      this(SupplierUtils.ofInstance(new TouchBoundsFlagsImpl()));
   }

   @Override
   public final Object get() {
      return (TouchBoundsFlagAccessor)this.supplier.get();
   }
}
