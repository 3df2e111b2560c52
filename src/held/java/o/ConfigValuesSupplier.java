/*
 * Holds one process-wide supplier of configuration values and exposes each setting as a static
 * accessor. The static initializer builds the shared instance through the no-argument constructor,
 * so the values come from a DefaultConfigValues object passed through SupplierUtils. Each accessor
 * calls get on the shared instance, which forwards to the wrapped supplier. The accessor then
 * casts the result to ConfigValues and reads one value, so no accessor keeps a value of its own.
 */
package o;

public final class ConfigValuesSupplier implements ValueSupplier {
   /**
    * Assigned once in the static initializer, and every static accessor dereferences it, so it is
    * set before any accessor can run.
    */
   private static ConfigValuesSupplier instance;
   /**
    * Holds the supplier after SupplierUtils.wrap, and get forwards to it.
    */
   private final ValueSupplier<ConfigValues> supplier;

   static {
      // Uses the public no-argument constructor, so the shared instance starts from
      // DefaultConfigValues.
      ConfigValuesSupplier created = new ConfigValuesSupplier();
      instance = created;
   }

   public static long limit() {
      // The cast is needed because get is declared to return Object, and a supplier that yields
      // anything other than a ConfigValues would throw ClassCastException here and in every
      // sibling accessor.
      return ((ConfigValues)instance.get()).limit();
   }

   public static long interval() {
      return ((ConfigValues)instance.get()).interval();
   }

   public static String prefix() {
      return ((ConfigValues)instance.get()).prefix();
   }

   public static String suffix() {
      return ((ConfigValues)instance.get()).suffix();
   }

   public static long timeout() {
      return ((ConfigValues)instance.get()).timeout();
   }

   public static long delay() {
      return ((ConfigValues)instance.get()).delay();
   }

   public static long size() {
      return ((ConfigValues)instance.get()).size();
   }

   public static long count() {
      return ((ConfigValues)instance.get()).count();
   }

   public static long period() {
      return ((ConfigValues)instance.get()).period();
   }

   public static long threshold() {
      return ((ConfigValues)instance.get()).threshold();
   }

   public static long window() {
      return ((ConfigValues)instance.get()).window();
   }

   public static long quota() {
      return ((ConfigValues)instance.get()).quota();
   }

   public static long capacity() {
      return ((ConfigValues)instance.get()).capacity();
   }

   public static long duration() {
      return ((ConfigValues)instance.get()).duration();
   }

   public static long maxAge() {
      return ((ConfigValues)instance.get()).maxAge();
   }

   public static long backoff() {
      return ((ConfigValues)instance.get()).backoff();
   }

   public static long batchSize() {
      return ((ConfigValues)instance.get()).batchSize();
   }

   public static long retryCount() {
      return ((ConfigValues)instance.get()).retryCount();
   }

   public static long budget() {
      return ((ConfigValues)instance.get()).budget();
   }

   public static long span() {
      return ((ConfigValues)instance.get()).span();
   }

   public static long ceiling() {
      return ((ConfigValues)instance.get()).ceiling();
   }

   public static long floor() {
      return ((ConfigValues)instance.get()).floor();
   }

   public static long cap() {
      return ((ConfigValues)instance.get()).cap();
   }

   public static long offset() {
      return ((ConfigValues)instance.get()).offset();
   }

   public static long step() {
      return ((ConfigValues)instance.get()).step();
   }

   public static long rate() {
      return ((ConfigValues)instance.get()).rate();
   }

   public static long burst() {
      return ((ConfigValues)instance.get()).burst();
   }

   public static long lifetime() {
      return ((ConfigValues)instance.get()).lifetime();
   }

   public static long grace() {
      return ((ConfigValues)instance.get()).grace();
   }

   public static long margin() {
      return ((ConfigValues)instance.get()).margin();
   }

   public static long cooldown() {
      return ((ConfigValues)instance.get()).cooldown();
   }

   public static String pattern() {
      return ((ConfigValues)instance.get()).pattern();
   }

   public static long horizon() {
      return ((ConfigValues)instance.get()).horizon();
   }

   /**
    * Wraps the given supplier with SupplierUtils.wrap before storing it, and in the shown code it
    * is reached only through the no-argument constructor.
    */
   private ConfigValuesSupplier(ValueSupplier<ConfigValues> supplier) {
      this.supplier = SupplierUtils.wrap(supplier);
   }

   public ConfigValuesSupplier() {
      // Supplies a single fixed DefaultConfigValues object through SupplierUtils.ofInstance.
      this(SupplierUtils.ofInstance(new DefaultConfigValues()));
   }

   @Override
   public final Object get() {
      // Returns the wrapped supplier's value typed as Object, which is why each static accessor
      // casts.
      return this.supplier.get();
   }
}
