/*
 * Pairs the unopened blob with the VaultData it belongs to; both are final and set once by the
 * constructor.
 */
package app;

import com.telteno.key.common.internal.pojo.Blob;

/** Posted with a vault blob that could not be opened yet (no session key or no master password). */
public final class RemoteVaultEvent {
    public final Blob blob;
    public final VaultData vault;

    public RemoteVaultEvent(Blob blob, VaultData vault) {
        this.blob = blob;
        this.vault = vault;
    }
}
