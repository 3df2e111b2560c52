/*
 * First step of device setup: a non-empty result becomes the global user uuid and starts key
 * generation, whose result PasswordSaveCallback handles; an empty result stops the chain without
 * any report.
 */
package app;

final class PasswordCallback extends CryptoCallback {
    final VaultManager country;

    PasswordCallback(VaultManager dataProvider) {
        this.country = dataProvider;
    }

    @Override
    public final void onResult(String result) {
        if (result.isEmpty()) {
            DebugLog answer = VaultManager.settingsOf(this.country);
            if (!answer.disabled) {
                String message = answer.tag;
                return;
            }
            return;
        }
        AppInfo.userUuid = result;
        CryptoHelper.generateKey(new PasswordSaveCallback(this));
    }
}
