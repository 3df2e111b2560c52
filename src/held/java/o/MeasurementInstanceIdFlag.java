/*
 * Reports instance IDs as always available. They are disabled only when the boolean flag read from
 * the measurement package source is true; it defaults to false.
 */
package o;

public final class MeasurementInstanceIdFlag
  implements InstanceIdPolicy
{
  private static final Flag<Boolean> DISABLE_INSTANCE_ID_FLAG = new FlagFactory(FlagSource.forPackage("com.google.android.gms.measurement")).getBoolean("measurement.integration.disable_firebase_instance_id", false);
  
  @Override
  public final boolean isAvailable()
  {
    return true;
  }
  
  @Override
  public final boolean isDisabled()
  {
    return DISABLE_INSTANCE_ID_FLAG.get().booleanValue();
  }
}
