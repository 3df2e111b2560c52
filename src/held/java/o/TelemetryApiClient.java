/*
 * Sends telemetry payloads through a service API. A static descriptor, built once from a key and a
 * client builder, is given to the base client on construction. log then wraps each payload in a
 * call that declares the required features.
 */
package o;

import android.content.Context;

public final class TelemetryApiClient extends ApiClient<TelemetryOptions> implements TelemetryClient {
    public static final int CLIENT_VERSION;
    private static final ApiDescriptor.Key<TelemetryServiceClient> clientKey;
    private static final ApiDescriptor.ClientBuilder<TelemetryServiceClient, TelemetryOptions> clientBuilder;
    private static final ApiDescriptor<TelemetryOptions> api;

    public TelemetryApiClient(Context context, TelemetryOptions options) {
        super(context, api, options, ApiClient.Settings.DEFAULT);
    }

    @Override
    public final ResultTask<Void> log(TelemetryPayload payload) {
        ApiCall.Builder builder = ApiCall.builder();
        // The call declares these features, and setAutoResolveMissingFeatures(false) below is
        // applied to them.
        builder.setFeatures(TelemetryFeatures.FEATURES);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new LogTelemetryCall(payload));
        // Runs the call best-effort and returns its task, so the caller can observe completion.
        return executeBestEffort(builder.build());
    }

    static {
        // The order matters: clientKey and the builder must be assigned before api is built from
        // them.
        CLIENT_VERSION = 0;
        clientKey = new ApiDescriptor.Key<>();
        TelemetryClientBuilder builder = new TelemetryClientBuilder();
        clientBuilder = builder;
        api = new ApiDescriptor<>("ClientTelemetry.API", builder, clientKey);
    }
}
