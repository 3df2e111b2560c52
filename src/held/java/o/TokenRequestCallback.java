package o;

final class TokenRequestCallback extends StringCallback {
    private DataProvider country;
    private String token;
    final Info info;

    TokenRequestCallback(DataProvider dataProvider, String str, Info info) {
        this.country = dataProvider;
        this.token = str;
        this.info = info;
    }

    @Override
    public final void onError(String error) {
        // The token is decrypted on every call, whatever error text arrives, and the result goes
        // to the stored receiver.
        Crypto.decrypt(this.token, new TokenCallback(this));
    }
}
