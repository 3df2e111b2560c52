/*
 * Forwards a result callback to a ResultHandler and tags each result with a key fixed when the
 * callback is built.
 */
package o;

import java.util.List;
import java.util.Map;

final class DelegatingResultCallback implements ResultCallback {
    private final ResultHandler delegate;
    private final String key;

    DelegatingResultCallback(ResultHandler delegate, String str) {
        this.delegate = delegate;
        this.key = str;
    }

    @Override // o.ResultCallback
    public final void onResult(String str, int i, Throwable th, byte[] bArr, Map<String, List<String>> map) {
        // The URL-like first string and the header map are dropped, and the stored key is passed
        // as the last argument.
        this.delegate.handleResult(i, th, bArr, this.key);
    }
}
