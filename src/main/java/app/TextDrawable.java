/*
 * Paints a string in white, centred horizontally by the paint's CENTER alignment and vertically by
 * its font metrics. Callers set the text size through the public paint, and alpha and colour
 * filter are passed straight to the paint.
 */
package app;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Drawable that draws one short text centred in its bounds (entry icon initials). */
public final class TextDrawable extends Drawable {
    public final Resources resources;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public TextDrawable(Resources resources, String text) {
        this.resources = resources;
        this.text = text;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Ascent is negative and descent positive, so with ascent -30 and descent 10 the baseline
        // sits 10 below the centre, which centres the glyph box.
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
