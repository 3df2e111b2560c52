/*
 * Handles content pasted or dropped into a TextView whose text is Editable, inserting each clip
 * item's text at the selection. The first non-null item replaces the current selection. Each later
 * item is inserted after a newline at the selection end. Content from an input method is handed
 * back unhandled; otherwise null is returned, which marks the whole payload as consumed.
 */
package o;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class ClipDataPasteListener implements OnReceiveContentListener {
    @Override
    public final ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD; returning the payload unchanged
        // leaves it for the default handling.
        if (payload.getSource() == 2) return payload;
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView tv = (TextView) view;
        Editable text = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean changed = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence itemText;
            // Both coercers honour flag 1; only the API 16 path can keep styling through
            // coerceToStyledText.
            if (Build.VERSION.SDK_INT >= 16) {
                itemText = Api16Coercer.coerceToText(context, item, flags);
            } else {
                itemText = LegacyCoercer.coerceToText(context, item, flags);
            }
            // Only null skips an item; an empty string still counts as the first insert and
            // switches later items to newline-separated appends.
            boolean nullOrEmpty = itemText == null;
            if (!nullOrEmpty) {
                if (!changed) {
                    replaceSelection(text, itemText);
                    changed = true;
                } else {
                    text.insert(Selection.getSelectionEnd(text), "\n");
                    text.insert(Selection.getSelectionEnd(text), itemText);
                }
            }
        }
        return null;
    }

    private static void replaceSelection(Editable text, CharSequence replacement) {
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // The min and max order the bounds, because a selection may run backwards, and the clamp
        // to 0 covers a missing selection of -1. For start 7 and end 3, the range 3..7 is
        // replaced.
        int selStart = Math.max(0, Math.min(start, end));
        int selEnd = Math.max(0, Math.max(start, end));
        Selection.setSelection(text, selEnd);
        text.replace(selStart, selEnd, replacement);
    }

    // Bit 1 of flags asks for plain text, so styling spans are dropped.
    static final class LegacyCoercer {
        static CharSequence coerceToText(Context context, ClipData.Item item, int flags) {
            CharSequence text = item.coerceToText(context);
            return (flags & 1) != 0 && text instanceof Spanned ? text.toString() : text;
        }
    }

    static final class Api16Coercer {
        static CharSequence coerceToText(Context context, ClipData.Item item, int flags) {
            if ((flags & 1) != 0) {
                CharSequence text = item.coerceToText(context);
                return text instanceof Spanned ? text.toString() : text;
            }
            return item.coerceToStyledText(context);
        }
    }

}
