/*
 * Response callback that passes each response unchanged to NetworkLogger.logResponse: its id,
 * status code, error, body bytes and headers.
 */
package o;

import java.util.List;
import java.util.Map;

final class ResponseForwarder implements ResponseCallback {
    private final NetworkLogger delegate;

    ResponseForwarder(NetworkLogger networkLogger) {
        this.delegate = networkLogger;
    }

    @Override
    public final void onResponse(String id,
                                 int code,
                                 Throwable error,
                                 byte[] body,
                                 Map<String, List<String>> headers) {
        this.delegate.logResponse(id, code, error, body, headers);
    }
}
