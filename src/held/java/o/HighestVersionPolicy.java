/*
 * Chooses between a local and a remote module version and reports the choice together with both
 * version numbers. The remote module wins when it is at least as new.
 */
package o;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class HighestVersionPolicy implements DynamiteModule.CheckedPatternSyntaxException {
    @Override
    public final ModuleSelection RemoteActionCompatParcelizer(Context context, String str, ModuleVersions versions) throws DynamiteModule.LoadingException {
        ModuleSelection result = new ModuleSelection();
        int localVersion = versions.getLocalVersion(context, str);
        result.localVersion = localVersion;
        int remoteVersion = versions.getRemoteVersion(context, str, true);
        result.remoteVersion = remoteVersion;
        int local = result.localVersion;
        // Selection: 0 when neither version exists, 1 for the remote module, -1 for the local one
        if (local == 0) {
            if (remoteVersion == 0) {
                result.selection = 0;
                return result;
            }
            local = 0;
        }
        // Ties go to remote. For example, local 3 and remote 3 give 1, local 4 and remote 3 give
        // -1, and local 0 and remote 2 give 1.
        if (remoteVersion >= local) {
            result.selection = 1;
        } else {
            result.selection = -1;
        }
        return result;
    }
}
