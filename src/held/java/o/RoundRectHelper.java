/*
 * Backs a card host with a RoundRectDrawable. initStatic installs a shared painter that draws
 * rounded rectangles from quarter arcs and filled strips. initialize creates the drawable, hands
 * it to the host and sets padding. The other methods read that drawable back from the host by cast
 * and change its color, radius or shadow values. Where size can change they call updatePadding,
 * which copies the drawable's padding and computed minimum width and height into the host, so
 * initialize must run first.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class RoundRectHelper implements CardDelegate {
    /**
     * Reused by the painter for every arc instead of allocating a rect per draw; it stays centered
     * on the origin, and the canvas is moved to each corner instead.
     */
    final RectF cornerRect = new RectF();

    @Override
    public void initStatic() {
        // The painter is a static field of RoundRectDrawable, so this sets the drawing for all
        // such drawables, using this instance's cornerRect.
        RoundRectDrawable.painter = new RoundRectDrawable.Painter() {
            @Override
            public final void drawRoundRect(Canvas canvas, RectF rectF, float radius, Paint paint) {
                // horizontalSpan is the step between left and right arc centers: for a 100 by 50
                // rect with radius 8 it is 100 - 16 - 1 = 83, taking the center from x 8.5 to
                // 91.5, which is 8.5 from the right edge.
                float twoRadius = radius * 2.0F, horizontalSpan = rectF.width() - twoRadius - 1.0F,
                        height = rectF.height();
                // Below a radius of 1 no arcs or strips are drawn, and only the middle rect fills
                // the shape.
                if (radius >= 1.0F) {
                    // Draw the four corner arcs, then fill the top and bottom strips between them
                    float arcRadius = radius + 0.5F;
                    cornerRect.set(-arcRadius, -arcRadius, arcRadius, arcRadius);
                    int saveCount = canvas.save();
                    // Each 90 degree rotation turns the canvas's x axis, so each translate walks
                    // clockwise to the next corner. The same 180 to 270 degree wedge thus lands
                    // top-left, top-right, bottom-right, then bottom-left; in the example the
                    // vertical step is 50 - 16 - 1 = 33, from y 8.5 to 41.5.
                    canvas.translate(rectF.left + arcRadius, rectF.top + arcRadius);
                    canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.translate(horizontalSpan, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.translate(height - twoRadius - 1.0F, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.translate(horizontalSpan, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                    // Undoes the translations and rotations so the strips below use the rect's own
                    // coordinates.
                    canvas.restoreToCount(saveCount);
                    // The strips reach 1 pixel into the arcs on each side so no gap shows where
                    // they meet.
                    canvas.drawRect(rectF.left + arcRadius - 1.0F, rectF.top, rectF.right - arcRadius + 1.0F, rectF.top + arcRadius, paint);
                    canvas.drawRect(rectF.left + arcRadius - 1.0F, rectF.bottom - arcRadius, rectF.right - arcRadius + 1.0F, rectF.bottom, paint);
                }
                // Always drawn; fills the band between the strips, or nearly the whole rect when
                // radius is below 1.
                canvas.drawRect(rectF.left, rectF.top + radius, rectF.right, rectF.bottom - radius, paint);
            }
        };
    }

    @Override
    public void initialize(CardHost cardHost, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        RoundRectDrawable background = createDrawable(context, colorStateList, radius, elevation, maxElevation);
        background.cardBackground = cardHost.getPreventCornerOverlap();
        background.invalidateSelf();
        cardHost.setCardDrawable(background);
        updatePadding(cardHost);
    }

    private RoundRectDrawable createDrawable(Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        return new RoundRectDrawable(context.getResources(), colorStateList, radius, elevation, maxElevation);
    }

    @Override
    public void updatePadding(CardHost cardHost) {
        Rect contentPadding = new Rect();
        toRoundRect(cardHost).getPadding(contentPadding);
        // Rounded up so the integer minimum never falls below the float minimum.
        cardHost.setMinWidthHeightInternal((int) Math.ceil(getMinWidth(cardHost)),
                (int) Math.ceil(getMinHeight(cardHost)));
        cardHost.setPaddingInternal(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
    }

    @Override
    public void refreshBackground(CardHost cardHost) {
        RoundRectDrawable background = toRoundRect(cardHost);
        background.cardBackground = cardHost.getPreventCornerOverlap();
        background.invalidateSelf();
        updatePadding(cardHost);
    }

    @Override
    public void setBackgroundColor(CardHost cardHost, ColorStateList colorStateList) {
        RoundRectDrawable background = toRoundRect(cardHost);
        background.setColor(colorStateList);
        background.invalidateSelf();
    }

    @Override
    public ColorStateList getBackgroundColor(CardHost cardHost) {
        return toRoundRect(cardHost).backgroundColor;
    }

    @Override
    public void setRadius(CardHost cardHost, float radius) {
        RoundRectDrawable roundRectDrawable = toRoundRect(cardHost);
        if (radius < 0) {
            throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
        } else {
            // Rounds to the nearest whole number, so 3.4 becomes 3 and 3.6 becomes 4. A redraw
            // happens only when the rounded value differs, but padding is updated either way.
            float rounded = (int) (radius + 0.5f);
            if (roundRectDrawable.cornerRadius != rounded) {
                roundRectDrawable.cornerRadius = rounded;
                roundRectDrawable.dirty = true;
                roundRectDrawable.invalidateSelf();
            }
            updatePadding(cardHost);
        }
    }

    @Override
    public float getRadius(CardHost cardHost) {
        return toRoundRect(cardHost).cornerRadius;
    }

    @Override
    public void setElevation(CardHost cardHost, float radius) {
        RoundRectDrawable roundRectDrawable = toRoundRect(cardHost);
        // Keeps the current borderWidth, which getMaxElevation reports as the maximum elevation;
        // no updatePadding follows here.
        roundRectDrawable.setShadow(radius, roundRectDrawable.borderWidth);
    }

    @Override
    public float getElevation(CardHost cardHost) {
        return toRoundRect(cardHost).elevation;
    }

    @Override
    public void setMaxElevation(CardHost cardHost, float maxElevation) {
        RoundRectDrawable roundRectDrawable = toRoundRect(cardHost);
        // Padding is updated because both minimum sizes depend on borderWidth.
        roundRectDrawable.setShadow(roundRectDrawable.elevation, maxElevation);
        updatePadding(cardHost);
    }

    @Override
    public float getMaxElevation(CardHost cardHost) {
        return toRoundRect(cardHost).borderWidth;
    }

    @Override
    public float getMinWidth(CardHost cardHost) {
        RoundRectDrawable roundRectDrawable = toRoundRect(cardHost);
        float borderWidth = roundRectDrawable.borderWidth;
        // With borderWidth 4, cornerRadius 8 and insetPadding 1: max(4, 11) * 2 + (4 + 1) * 2 =
        // 32.
        return Math.max(borderWidth, roundRectDrawable.cornerRadius + roundRectDrawable.insetPadding + borderWidth / 2.0F) * 2.0F + (roundRectDrawable.borderWidth + roundRectDrawable.insetPadding) * 2.0F;
    }

    @Override
    public float getMinHeight(CardHost cardHost) {
        RoundRectDrawable roundRectDrawable = toRoundRect(cardHost);
        float borderWidth = roundRectDrawable.borderWidth;
        // Vertically borderWidth counts 1.5 times: the same values give max(4, 12) * 2 + (6 + 1) *
        // 2 = 38.
        return Math.max(borderWidth, roundRectDrawable.cornerRadius + roundRectDrawable.insetPadding + borderWidth * 1.5F / 2.0F) * 2.0F + (roundRectDrawable.borderWidth * 1.5F + roundRectDrawable.insetPadding) * 2.0F;
    }

    private RoundRectDrawable toRoundRect(CardHost cardHost) {
        // Throws ClassCastException if the host's background is not a RoundRectDrawable.
        return (RoundRectDrawable) cardHost.getCardBackground();
    }

    @Override
    public void onUnused(CardHost cardHost) {
    }
}
