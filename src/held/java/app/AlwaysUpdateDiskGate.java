/*
 * Reports the boolean flag measurement.config.string.always_update_disk_on_set, which defaults to
 * true and is built once at class load.
 */
package app;

public final class AlwaysUpdateDiskGate implements UpdateGate {
    private static final Flag<Boolean> FLAG = new FlagFactory(FlagSource.fromPackage("com.google.android.gms.measurement")).getBoolean("measurement.config.string.always_update_disk_on_set", true);

    @Override
    public final boolean isEnabled() {
        return FLAG.get().booleanValue();
    }
}
