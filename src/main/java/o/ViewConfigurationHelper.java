/*
 * Reads view configuration values on any API level: scroll factors, paging and hover slop, and
 * whether menu shortcuts are shown. Newer releases call the framework getters through nested
 * classes grouped by API level. Older ones fall back to reflection, a theme attribute or a system
 * resource. The static block looks up the reflected method once, and getLegacyScrollFactor reads
 * it.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ViewConfigurationHelper {
    /**
     * Set only on API 25 by the static block. It stays null on other levels or when the lookup
     * fails, which sends the fallback to the theme path.
     */
    private static Method scaledScrollFactorMethod;

    @Deprecated
    public static int getScaledPagingTouchSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledPagingTouchSlop();
    }

    public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return Api26Methods.getScaledHorizontalScrollFactor(viewConfiguration);
        }
        return getLegacyScrollFactor(viewConfiguration, context);
    }

    public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return Api26Methods.getScaledVerticalScrollFactor(viewConfiguration);
        }
        return getLegacyScrollFactor(viewConfiguration, context);
    }

    // Uses the hidden scroll factor on API 25, otherwise the theme's preferred list item height
    private static float getLegacyScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        Method method;
        if (Build.VERSION.SDK_INT >= 25 && (method = scaledScrollFactorMethod) != null) {
            try {
                // The reflected method returns an Integer, which is unboxed and widened to float.
                // Any exception, including a failed cast, falls through to the theme attribute.
                return ((Integer) method.invoke(viewConfiguration, new Object[0])).intValue();
            } catch (Exception unused) {
            }
        }
        TypedValue typedValue = new TypedValue();
        // Resolves references, then converts the dimension to pixels for this display. For
        // example, a 64dp height at density 2.0 gives 128.0.
        if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true)) {
            return typedValue.getDimension(context.getResources().getDisplayMetrics());
        }
        // Returns 0 when the theme has no such attribute.
        return 0.0f;
    }

    public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Methods.getScaledHoverSlop(viewConfiguration);
        }
        // Before API 28, hover slop is half the touch slop, using integer division, so a touch
        // slop of 15 gives 7.
        return viewConfiguration.getScaledTouchSlop() / 2;
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Methods.shouldShowMenuShortcutsWhenKeyboardPresent(viewConfiguration);
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource is absent, and the short-circuit then returns
        // false without calling getBoolean.
        int identifier = resources.getIdentifier("config_showMenuShortcutsWhenKeyboardPresent", "bool", "android");
        return identifier != 0 && resources.getBoolean(identifier);
    }

    /**
     * Holds the API 28 calls in a separate class so they are reached only after the SDK check
     * passes.
     */
    static class Api28Methods {
        static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledHoverSlop();
        }

        static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration) {
            return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
    }

    /**
     * Same split for the API 26 scroll-factor getters.
     */
    static class Api26Methods {
        static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledHorizontalScrollFactor();
        }

        static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledVerticalScrollFactor();
        }
    }

    static {
        // Only API 25 needs the reflective lookup. Level 26 and above use the public getters, and
        // earlier levels use the theme.
        if (Build.VERSION.SDK_INT == 25) {
            try {
                scaledScrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor", new Class[0]);
            } catch (Exception unused) {
            }
        }
    }
}
