/*
 * Sets a window's system-bar appearance by API level: level 30 and up calls
 * setDecorFitsSystemWindows, 16 to 29 edits the decor view's visibility flags, older levels do
 * nothing.
 */
package o;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class SystemUiHelper {
    public static void setLightStatusBar(Window window, boolean z) {
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setLightStatusBar(window, z);
        } else if (Build.VERSION.SDK_INT >= 16) {
            BaseImpl.setLightStatusBar(window, z);
        }
    }

    static class BaseImpl {
        static void setLightStatusBar(Window window, boolean z) {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // -1793 is the bitwise complement of 1792, so true clears exactly the bits that false
            // sets.
            decorView.setSystemUiVisibility(z ? systemUiVisibility & -1793 : systemUiVisibility | 1792);
        }
    }

    static class Api30Impl {
        static void setLightStatusBar(Window window, boolean z) {
            window.setDecorFitsSystemWindows(z);
        }
    }
}
