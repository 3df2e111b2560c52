/*
 * Stores a non-empty result under the "localdata" preference and, when asked to, reads the vault
 * right after; an empty result changes nothing and skips the read.
 */
package app;

final class LocalDataWriter extends CryptoCallback {
    private VaultManager country;
    private boolean save;

    LocalDataWriter(VaultManager dataProvider, boolean saveData) {
        this.country = dataProvider;
        this.save = saveData;
    }

    @Override
    public final void onResult(String data) {
        if (!data.isEmpty()) {
            AppPreferences.putString("localdata", data);
            if (this.save) {
                VaultManager.readVault(this.country);
            }
        }
    }
}
