package o;

final class TokenCallback extends StringCallback {
    private TokenRequestCallback outer;

    TokenCallback(TokenRequestCallback tokenRequestCallback) {
        this.outer = tokenRequestCallback;
    }

    @Override
    public final void onSuccess(String data) {
        // Passes the decrypted value through unchanged, including an empty one.
        this.outer.info.onData(data);
    }
}
