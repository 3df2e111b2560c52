/*
 * Second step of device setup: stores the generated key result as the global device id, then marks
 * the vault as needing a restore, runs a sync task and uploads identifiers.
 */
package app;

final class PasswordSaveCallback extends CryptoCallback {
    private PasswordCallback outer;

    PasswordSaveCallback(PasswordCallback passwordCallback) {
        this.outer = passwordCallback;
    }

    @Override
    public final void onResult(String result) {
        // An empty result returns here, so deviceId keeps its old value and none of the three
        // follow-up calls run.
        if (result.isEmpty()) {
            DebugLog answer = VaultManager.settingsOf(this.outer.country);
            if (!answer.disabled) {
                String message = answer.tag;
                return;
            }
            return;
        }
        DebugLog answer2 = VaultManager.settingsOf(this.outer.country);
        if (!answer2.disabled) {
            String message2 = answer2.tag;
        }
        AppInfo.deviceId = result;
        this.outer.country.needsRestore();
        VaultManager.runSyncTask(this.outer.country, false);
        VaultManager.uploadIdentifiers(this.outer.country, true);
    }
}
