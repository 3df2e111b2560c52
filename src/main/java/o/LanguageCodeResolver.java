/*
 * Builds a language-country tag from the default locale and returns the first code in a fixed,
 * ordered prefix list that the tag matches.
 */
package o;

import java.util.Locale;

public final class LanguageCodeResolver {

    /**
     * Maps the default locale to a supported language code, falling back to English.
     */
    public static String getLanguageCode() {
        // The tag is the language, a hyphen, then the country, such as zh-TW or pt-PT, and every
        // check below is a prefix match on it.
        String tag = new StringBuilder().append(Locale.getDefault().getLanguage()).append('-')
                .append(Locale.getDefault().getCountry()).toString();
        // Region-specific codes come before bare languages because zh-TW also starts with zh. So
        // zh-TW gives zh-tw, while zh-CN falls through to zh and pt-PT to pt.
        if (tag.startsWith("zh-TW")) return "zh-tw";
        if (tag.startsWith("zh-HK")) return "zh-hk";
        if (tag.startsWith("es-MX")) return "es-mx";
        if (tag.startsWith("pt-BR")) return "pt-br";
        if (tag.startsWith("fr-CA")) return "fr-ca";
        if (tag.startsWith("en")) return "en";
        if (tag.startsWith("zh")) return "zh";
        if (tag.startsWith("da")) return "da";
        if (tag.startsWith("fi")) return "fi";
        if (tag.startsWith("fr")) return "fr";
        if (tag.startsWith("de")) return "de";
        if (tag.startsWith("it")) return "it";
        if (tag.startsWith("ko")) return "ko";
        // All three Norwegian codes, no, nb and nn, collapse to no.
        if (tag.startsWith("no") || tag.startsWith("nb") || tag.startsWith("nn")) return "no";
        if (tag.startsWith("pt")) return "pt";
        if (tag.startsWith("es")) return "es";
        if (tag.startsWith("sv")) return "sv";
        if (tag.startsWith("pl")) return "pl";
        if (tag.startsWith("nl")) return "nl";
        if (tag.startsWith("ja")) return "ja";
        if (tag.startsWith("ru")) return "ru";
        if (tag.startsWith("vi")) return "vi";
        if (tag.startsWith("bg")) return "bg";
        if (tag.startsWith("cs")) return "cs";
        if (tag.startsWith("el")) return "el";
        if (tag.startsWith("et")) return "et";
        if (tag.startsWith("hu")) return "hu";
        if (tag.startsWith("ro")) return "ro";
        if (tag.startsWith("sl")) return "sl";
        if (tag.startsWith("tr")) return "tr";
        if (tag.startsWith("lt")) return "lt";
        if (tag.startsWith("hr")) return "hr";
        // Any language not listed above, such as ar-EG, ends here as en.
        return "en";
    }

}
