package app;

/** Process-wide identity of this install: the product version string and the vault's user and device ids. */
public final class AppInfo {

    /** "product/version"; the part after the "/" is reported with vault changes. */
    public static String version = "key/1.0";

    /** Vault owner id, read from or generated into the encrypted local data. */
    public static String userUuid = "";

    /** This device's id, kept next to userUuid. */
    public static String deviceId = "";

    /** The product's name as the EULA screen heads it; the same name as the app_name string. */
    public static String getTitle() {
        return "Key";
    }

    private AppInfo() {
    }
}
