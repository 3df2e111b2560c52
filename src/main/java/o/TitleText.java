/*
 * Wraps one string, which is read through the static getValue accessor.
 */
package o;

final class TitleText {
    private final String value;

    public TitleText(String str) {
        this.value = str;
    }

    static String getValue(TitleText titleText) {
        return titleText.value;
    }
}
