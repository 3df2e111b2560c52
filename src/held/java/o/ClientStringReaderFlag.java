/*
 * Reports a string-reader switch read from a measurement-package config flag created with the
 * value true, while isSupported answers true whatever the flag holds.
 */
package o;

public final class ClientStringReaderFlag implements StringReaderFlags {
   private static final ConfigFlag<Boolean> stringReader;

   @Override
   public final boolean isEnabled() {
      return stringReader.get().booleanValue();
   }

   @Override
   public final boolean isSupported() {
      return true;
   }

   static {
      stringReader = (new ConfigFlagFactory(ConfigUris.forPackage("com.google.android.gms.measurement"))).createFlag("measurement.client.string_reader", true);
   }
}
