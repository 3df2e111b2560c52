/*
 * Forwards the decrypted token text, empty or not, unchanged to the ResultCallback held by
 * TokenRequestCallback.
 */
package app;

final class TokenCallback extends CryptoCallback {
    private TokenRequestCallback outer;

    TokenCallback(TokenRequestCallback tokenRequestCallback) {
        this.outer = tokenRequestCallback;
    }

    @Override
    public final void onResult(String data) {
        this.outer.info.onSuccess(data);
    }
}
