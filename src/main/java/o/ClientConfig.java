/*
 * Plain mutable holder of five strings. The three-argument constructor leaves brandKey and
 * baseTenantId null, while the copy constructor copies all five fields.
 */
package o;

/**
 * Who the app reports as to the analytics pipeline (source, tenant, language, brand); it becomes
 * the client metadata of every event.
 */
public final class ClientConfig {
    public String source;
    public String tenantId;
    public String language;
    public String brandKey;
    public String baseTenantId;

    public ClientConfig(String source, String tenantId, String language) {
        this.source = source;
        this.tenantId = tenantId;
        this.language = language;
    }

    /**
     * Copies the field values, so later changes to either object's fields do not affect the other.
     */
    public ClientConfig(ClientConfig other) {
        this.source = other.source;
        this.tenantId = other.tenantId;
        this.language = other.language;
        this.brandKey = other.brandKey;
        this.baseTenantId = other.baseTenantId;
    }
}
