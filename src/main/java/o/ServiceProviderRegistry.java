/*
 * Builds a fixed in-memory table of three service providers, keyed by an identifier string. Each
 * provider is built from a drawable, a hex colour string, two URLs and two short strings.
 * findByName then scans the keys, ignoring case, to return one provider.
 */
package o;

import com.telteno.key.common.internal.pojo.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public final class ServiceProviderRegistry {
    public static ServiceProviderRegistry instance = null;
    /**
     * Keys are the same strings passed as each provider's first argument.
     */
    public Map<String, ServiceProvider> providers = new HashMap<>();

    public ServiceProviderRegistry() {
        int icon = R.drawable.op_telteno_logo;
        providers.put("retail", new ServiceProvider(
                "retail",
                icon,
                "#003399",
                "https://activation.example/activate/v2/retail/provision_license?client_os=mob-android&redirect_url=http://127.0.0.1&product_category=PASSWORD",
                "https://support.example",
                "FI",
                "6661000"));
        icon = R.drawable.op_securityz_logo;
        providers.put("security_z", new ServiceProvider(
                "security_z",
                icon,
                "#00BAFF",
                "https://activation-jp.example/activate/v2/security_z/provision_license?client_os=mob-android&redirect_url=http://127.0.0.1&product_category=PASSWORD",
                "https://partner-one.example/support/",
                "JP",
                "77730"));
        icon = R.drawable.op_tokai_logo;
        providers.put("tokai_safe", new ServiceProvider(
                "tokai_safe",
                icon,
                "#1fbbfc",
                "https://activation-jp.example/activate/v2/tokai_safe/provision_license?client_os=mob-android&redirect_url=http://127.0.0.1&product_category=PASSWORD",
                "http://www.partner-two.example/",
                "JP",
                "77470"));
    }

    // Case-insensitive lookup by provider key.
    public final ServiceProvider findByName(String name) {
        // Scans every key instead of calling get(), because HashMap keys match case exactly; for
        // example "RETAIL" finds "retail" here, but get("RETAIL") would return null.
        for (String s : providers.keySet()) {
            // A null name throws NullPointerException here unless the map is empty.
            if (name.equalsIgnoreCase(s)) {
                return providers.get(s);
            }
        }
        // Reached when no key matches, including when the map is empty.
        return null;
    }
}
