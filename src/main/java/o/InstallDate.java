package o;

import android.content.pm.PackageManager;

import java.util.Date;

/** Install date lookup for the rate prompt. */
public final class InstallDate {
    private InstallDate() {
    }

    /** The package's first install time, or null when the package is not installed. */
    public static Date read(PackageManager packageManager, String packageName) {
        try {
            return new Date(packageManager.getPackageInfo(packageName, 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
