/*
 * Reports the boolean flag measurement.sdk.collection.validate_param_names_alphabetical, which
 * defaults to true and is built once when the class loads.
 */
package app;

public final class AlphabeticalParamNamesGate implements BooleanGate {
    private static final Flag<Boolean> FLAG = new FlagFactory(FlagSource.fromPackage("com.google.android.gms.measurement")).getBoolean("measurement.sdk.collection.validate_param_names_alphabetical", true);

    @Override
    public final boolean isEnabled() {
        return FLAG.get().booleanValue();
    }
}
