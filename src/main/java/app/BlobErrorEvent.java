package app;

import com.telteno.key.common.internal.pojo.Blob;

/** Posted when a vault blob failed to decrypt with the master password. */
public final class BlobErrorEvent {
    public final Blob blob;
    public final VaultData vault;

    public BlobErrorEvent(Blob blob, VaultData vault) {
        this.blob = blob;
        this.vault = vault;
    }
}
