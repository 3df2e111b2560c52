/*
 * Holds an ordered list of locales behind a LocaleListDelegate, built either from Locale values or
 * from a comma-separated tag string. On API 24 and later the delegate wraps a platform LocaleList;
 * on earlier releases it is an ArrayLocaleList. Queries, equality, hashing and string form all go
 * straight to the delegate.
 */
package o;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {
    /**
     * Shared result for null or empty tag strings. It is built through forLocales, so its delegate
     * type also depends on the API level.
     */
    private static final LocaleListWrapper EMPTY = LocaleListWrapper.forLocales(new Locale[0]);
    private final LocaleListDelegate delegate;

    private LocaleListWrapper(LocaleListDelegate delegate) {
        this.delegate = delegate;
    }

    public static LocaleListWrapper forLanguageTags(String tags) {
        if (tags != null && !tags.isEmpty()) {
            int i = 0;
            // The limit of -1 keeps trailing empty parts, so "en," yields two entries, the second
            // parsed from an empty string.
            String[] parts = tags.split(",", -1);
            Locale[] locales = new Locale[parts.length];
            int count = locales.length;
            while (i < count) {
                // API 21 and later use the platform's tag parser; older releases fall back to
                // forTag.
                locales[i] = Build.VERSION.SDK_INT >= 21 ? Api21Helper.forLanguageTag(parts[i]) : LocaleListWrapper.forTag(parts[i]);
                ++i;
            }
            return LocaleListWrapper.forLocales(locales);
        }
        return LocaleListWrapper.getEmpty();
    }

    public static LocaleListWrapper forLocales(Locale ... locales) {
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleListWrapper.wrap(Api24Helper.create(locales));
        }
        return new LocaleListWrapper(new ArrayLocaleList(locales));
    }

    static Locale forTag(String tag) {
        // A hyphen takes precedence over an underscore, so "en-US" and "en_US" both become
        // Locale("en", "US"). A third part, as in "ja_JP_JP", becomes the variant, and any parts
        // beyond three are dropped.
        if (tag.contains("-")) {
            String[] parts = tag.split("-", -1);
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            }
            if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            }
            if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        } else {
            if (!tag.contains("_")) {
                return new Locale(tag);
            }
            String[] parts = tag.split("_", -1);
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            }
            if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            }
            if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + tag + "]");
    }

    public static LocaleListWrapper getEmpty() {
        return EMPTY;
    }

    public final Locale get(int index) {
        return this.delegate.get(index);
    }

    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    public final int size() {
        return this.delegate.size();
    }

    public final String toLanguageTags() {
        return this.delegate.toLanguageTags();
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof LocaleListWrapper && this.delegate.equals(((LocaleListWrapper)object).delegate)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    public static LocaleListWrapper wrap(LocaleList localeList) {
        return new LocaleListWrapper(new PlatformLocaleList(localeList));
    }

    static class Api21Helper {
        private static final Locale[] PSEUDO_LOCALES = new Locale[]{new Locale("en", "XA"), new Locale("ar", "XB")};

        Api21Helper() {
        }

        /**
         * forLanguageTags calls this only on API 21 or later.
         */
        static Locale forLanguageTag(String tag) {
            return Locale.forLanguageTag(tag);
        }
    }
    static class Api24Helper {
        Api24Helper() {
        }

        /**
         * forLocales calls this only after confirming API 24 or later, where LocaleList exists.
         */
        static LocaleList create(Locale ... locales) {
            return new LocaleList(locales);
        }
    }
}
