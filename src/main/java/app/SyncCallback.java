/*
 * On a non-empty crypto result, starts two encryptions. The first is the held JSON, passed to
 * SyncInfoCallback. The second, only when a ticket is set, is the ticket's Gson JSON, passed to
 * OperatorLicenseCallback.
 */
package app;

final class SyncCallback extends CryptoCallback {
    final VaultData entrySync;
    private String json;
    private ResultCallback info;

    SyncCallback(VaultData entrySync, String json, ResultCallback info) {
        super();
        this.entrySync = entrySync;
        this.json = json;
        this.info = info;
    }

    @Override
    public final void onResult(String s) {
        // An empty result ends here, and info is never called.
        if (s.isEmpty()) {
            return;
        }

        CryptoHelper.encrypt(json, new SyncInfoCallback(this));

        if (entrySync.ticket != null) {
            VaultData sync = this.entrySync;
            ResultCallback info2 = info;
            CryptoHelper.encrypt(sync.gson.toJson(sync.ticket), new OperatorLicenseCallback(sync, info2));
        }
    }
}
