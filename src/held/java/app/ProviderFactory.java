/*
 * Provides a VersionedService whose implementation depends on the device's API level. All four
 * sources are read on every get() call. The context, running state and app bar config go to both
 * implementations, while the offset helper is used only by the pre-21 LegacyService. Each call
 * builds a new service object.
 */
package app;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

public final class ProviderFactory implements ValueFactory<VersionedService> {
    private final ValueSource<Context> contextProvider;
    private final ValueSource<AppBarConfig> appBarProvider;
    private final ValueSource<OffsetHelper> helperProvider;
    private final ValueSource<RunningState> runningProvider;

    public ProviderFactory(ValueSource<Context> contextProvider, ValueSource<RunningState> runningProvider, ValueSource<AppBarConfig> appBarProvider, ValueSource<OffsetHelper> helperProvider) {
        this.contextProvider = contextProvider;
        this.runningProvider = runningProvider;
        this.appBarProvider = appBarProvider;
        this.helperProvider = helperProvider;
    }

    // Chooses the implementation that fits the device's API level.
    @Override
    public final VersionedService get() {
        Object service;
        // All four values are fetched before the branch, so every source is asked even when its
        // value goes unused.
        Context context = this.contextProvider.get();
        RunningState running = this.runningProvider.get();
        AppBarConfig appBar = this.appBarProvider.get();
        OffsetHelper helper = this.helperProvider.get();
        if (Build.VERSION.SDK_INT >= 21) {
            service = new Api21Service(context, running, appBar);
        } else {
            service = new LegacyService(context, running, helper, appBar);
        }
        // Both branches assign a new object, so this check never fails here.
        return (VersionedService) Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    }
}
