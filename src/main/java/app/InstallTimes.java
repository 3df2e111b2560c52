/*
 * Returns when a package was first installed, or null if the package is unknown or its
 * firstInstallTime field cannot be read.
 */
package app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Date;

public final class InstallTimes {
    public static Date getFirstInstallTime(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The field is read by reflection, and its long is taken as milliseconds since the
            // epoch for the Date.
            return new Date(PackageInfo.class.getField("firstInstallTime").getLong(packageInfo));
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException | IllegalArgumentException | SecurityException e) {
            return null;
        }
    }
}
