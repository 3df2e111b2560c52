package o;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

import com.telteno.key.R;

/** The privacy policy and licence terms addresses (from the string resources) and the style of their links in legal texts. */
public final class LegalLinks {

    private LegalLinks() {
    }

    public static String getPrivacyUrl() {
        return AppContextHolder.getContext().getString(R.string.url_privacy_policy);
    }

    public static String getTermsUrl() {
        return AppContextHolder.getContext().getString(R.string.url_eula);
    }

    /** Swaps each link of the text for one drawn without an underline; the text and the addresses stay as they are. */
    public static Spannable format(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new PlainLink(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** A link drawn in the link colour but not underlined. */
    static final class PlainLink extends URLSpan {
        PlainLink(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
        }
    }
}
