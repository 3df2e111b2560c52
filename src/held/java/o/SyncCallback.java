package o;

final class SyncCallback extends CryptoCallback {
    final EntrySync entrySync;
    private String json;
    private SyncListener info;

    SyncCallback(EntrySync entrySync, String json, SyncListener info) {
        super();
        this.entrySync = entrySync;
        this.json = json;
        this.info = info;
    }

    @Override
    public final void onKeyDerived(String s) {
        // An empty key ends the sync here; neither the info encryption nor the listener is called.
        if (s.isEmpty()) {
            return;
        }

        Crypto.encrypt(json, new SyncInfoCallback(this));

        // The listener is only passed on with the ticket, so without a ticket it is never called.
        if (entrySync.ticket != null) {
            EntrySync sync = this.entrySync;
            SyncListener info2 = info;
            Crypto.encrypt(sync.gson.toJson(sync.ticket), new OperatorLicenseCallback(sync, info2));
        }
    }
}
