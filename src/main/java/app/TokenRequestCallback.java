/*
 * Once its own crypto step reports any result, which is ignored, decrypts the held token and lets
 * TokenCallback pass the plaintext to info.
 */
package app;

final class TokenRequestCallback extends CryptoCallback {
    private VaultManager country;
    private String token;
    final ResultCallback<String> info;

    TokenRequestCallback(VaultManager dataProvider, String str, ResultCallback<String> info) {
        this.country = dataProvider;
        this.token = str;
        this.info = info;
    }

    @Override
    public final void onResult(String error) {
        CryptoHelper.decrypt(this.token, new TokenCallback(this));
    }
}
