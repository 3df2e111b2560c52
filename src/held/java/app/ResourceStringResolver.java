/*
 * Looks up string resources by name at runtime, within one resource package fixed at construction.
 */
package app;

import android.content.Context;
import android.content.res.Resources;

import java.util.Objects;

public final class ResourceStringResolver {
    private final String packageName;
    private final Resources resources;

    // Returns null when no string resource has this name.
    public final String getStringByName(String name) {
        String string;
        Resources resources = this.resources;
        // getIdentifier returns 0 when the name is unknown in that package.
        int identifier = resources.getIdentifier(name, "string", this.packageName);
        if (identifier == 0) {
            string = null;
        } else {
            string = resources.getString(identifier);
        }
        return string;
    }

    public ResourceStringResolver(Context context) {
        Objects.requireNonNull(context, "null reference");
        this.resources = context.getResources();
        // Takes the package name from the package that owns a known string resource, so later
        // lookups search that package.
        this.packageName = this.resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }
}
