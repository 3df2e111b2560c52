/*
 * Answers a boolean switch from the measurement-package config flag for synthetic data mitigation,
 * created with the value false.
 */
package o;

public final class SyntheticDataMitigationFlag implements BooleanFlag {
   private static final ConfigFlag<Boolean> syntheticDataMitigation;

   @Override
   public final boolean isEnabled() {
      return syntheticDataMitigation.get().booleanValue();
   }

   static {
      syntheticDataMitigation = (new ConfigFlagFactory(ConfigUris.forPackage("com.google.android.gms.measurement"))).createFlag("measurement.collection.synthetic_data_mitigation", false);
   }
}
