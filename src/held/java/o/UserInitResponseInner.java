/*
 * Draws one emoji glyph in place of its text span, taking the glyph's chars and typeface from the
 * owner of the span's Breach. It first picks the paint, then paints an optional background fill
 * and an optional EmojiCompat underline rectangle, and finally draws the glyph.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class UserInitResponseInner extends EmojiReplacementSpan
{

    /**
     * Reused across draw calls so that merging other spans' styles does not allocate a new
     * TextPaint each time; it is created on first need.
     */
    private TextPaint workPaint;
    /**
     * Static and built only once, so the underline color is read from EmojiCompat only when this
     * paint is first created.
     */
    private static Paint underlinePaint;

    public UserInitResponseInner(Breach breach)
    {
        super(breach);
    }

    public final void draw(Canvas canvas, CharSequence charsequence, int i, int j, float f, int k, int l, int i1, Paint paint)
    {
        Paint paint1 = paint;
        TextPaint textpaint = null;
        if (charsequence instanceof Spanned)
        {
            CharacterStyle[] spans = ((Spanned)charsequence).getSpans(i, j, CharacterStyle.class);
            // Other styles are merged in only when some span other than this one covers the range;
            // a lone match on this span uses the given paint.
            if (spans.length != 0 && (spans.length != 1 || spans[0] != this))
            {
                textpaint = workPaint;
                if (textpaint == null)
                {
                    textpaint = new TextPaint();
                    workPaint = textpaint;
                }
                textpaint.set(paint);
                for (int n = 0; n < spans.length; n++)
                {
                    spans[n].updateDrawState(textpaint);
                }

            } else
            if (paint instanceof TextPaint)
            {
                textpaint = (TextPaint)paint;
            }
        } else
        if (paint instanceof TextPaint)
        {
            textpaint = (TextPaint)paint;
        }
        // Fills the padded width from top to bottom, then restores color and style because the
        // paint may be the caller's own.
        if (textpaint != null && textpaint.bgColor != 0)
        {
            float f1 = f + getHorizontalPadding();
            int color = textpaint.getColor();
            Paint.Style style = textpaint.getStyle();
            textpaint.setColor(textpaint.bgColor);
            textpaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(f, k, f1, i1, textpaint);
            textpaint.setStyle(style);
            textpaint.setColor(color);
        }
        if (EmojiCompat.get().isUnderlineEnabled())
        {
            float f1 = f + getHorizontalPadding();
            if (underlinePaint == null)
            {
                underlinePaint = new TextPaint();
                underlinePaint.setColor(EmojiCompat.get().underlineColor());
                underlinePaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawRect(f, k, f1, i1, underlinePaint);
        }
        Breach breach = getEmojiSpan();
        if (textpaint != null)
        {
            paint1 = textpaint;
        }
        Typeface typeface = breach.owner.typeface;
        Typeface typeface1 = paint1.getTypeface();
        paint1.setTypeface(typeface);
        // Each entry owns two slots in emojiChars, so entry 3 starts at offset 6; the caller's
        // typeface is restored afterwards.
        canvas.drawText(breach.owner.emojiChars, breach.index * 2, 2, f, l, paint1);
        paint1.setTypeface(typeface1);
    }

}
