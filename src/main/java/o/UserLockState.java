/*
 * Reports whether the user's storage is unlocked, treating every device below Android N as
 * unlocked.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UserLockState {
    public static boolean isUserUnlocked(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NougatApi.isUserUnlocked(context);
        } else {
            return true;
        }
    }

    /**
     * Keeps the API 24 UserManager call in a class that is reached only on N and later.
     */
    static class NougatApi {
        static boolean isUserUnlocked(Context context) {
            UserManager um = context.getSystemService(UserManager.class);
            return um.isUserUnlocked();
        }
    }
}
