/*
 * VaultData.encryptAll posts it with the blob JSON; existsOnServer and upload are the first and
 * second flags given to VaultData.load.
 */
package app;

/** Posted with the freshly encrypted vault blob JSON: store it, and put or update it on the server. */
public final class VaultChangedEvent {
    public final String data;
    public final boolean existsOnServer;
    public final boolean upload;

    public VaultChangedEvent(String data, boolean existsOnServer, boolean upload) {
        this.data = data;
        this.existsOnServer = existsOnServer;
        this.upload = upload;
    }
}
