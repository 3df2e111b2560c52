/*
 * Builds the two kinds of autofill suggestion views: RemoteViews rows for the dropdown list and
 * InlinePresentation slices for inline suggestions, each with a variant for datasets that need
 * authentication and one for datasets that don't. For unauthenticated datasets, the dataset's
 * style, colour and name go through ServiceIconFactory, and the resulting drawable is rasterised
 * by drawableToBitmap. That bitmap is either set on the row's icon view or wrapped in an Icon for
 * the slice. All inline methods route through createSlice and return null whenever it yields no
 * slice.
 */
package com.telteno.key.autofill.service;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.autofill.InlinePresentation;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.inline.InlinePresentationSpec;

import com.telteno.key.autofill.service.model.AutofillDataset;

import com.telteno.key.R;

import app.ServiceIconFactory;
import androidx.core.content.ContextCompat;
import o.AppContextHolder;
import o.SliceFactory;

public final class RemoteViewsHelper {

    private RemoteViewsHelper() {
    }

    /**
     * Creates the presentation for an authenticated dataset.
     */
    public static RemoteViews viewsWithAuth(String packageName, String message) {
        RemoteViews presentation = new RemoteViews(packageName, R.layout.autofill_dataset_item);
        presentation.setTextViewText(R.id.text, message);
        // The authenticated row shows only the given message and reveals the nomatch view; it
        // never sets an icon.
        presentation.setViewVisibility(R.id.nomatch, View.VISIBLE);
        return presentation;
    }

    public static InlinePresentation inlineViewWithAuth(final InlinePresentationSpec spec, PendingIntent pendingIntent, String datasetName, String loginId) {
        // The dataset name becomes the slice title and the login id its subtitle, with the
        // application icon and the caller's PendingIntent as attribution.
        Slice slice = RemoteViewsHelper.createSlice(spec, datasetName, loginId, Icon.createWithResource(AppContextHolder.getContext(), R.drawable.ic_application), "Autofill", pendingIntent);
        return slice == null ? null : new InlinePresentation(slice, spec, false);
    }


    private static Slice createSlice(InlinePresentationSpec spec, CharSequence title, CharSequence subtitle, Icon icon, CharSequence contentDescription, PendingIntent attribution) {
        // Slices are built only when the host's style bundle declares the v1 inline UI version;
        // otherwise this returns null and the item gets no inline presentation.
        if (spec.getStyle().containsKey("androidx.autofill.inline.ui.version:v1")) {
            if (attribution == null) {
                // With no attribution supplied, a one-shot immutable service PendingIntent
                // wrapping an empty Intent is made, so the builder is always handed one.
                attribution = PendingIntent.getService(AppContextHolder.getContext(), 0, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            SliceFactory.Actions.Builder sliceBuilder = new SliceFactory.Actions.Builder(attribution);
            sliceBuilder.contentDescription = contentDescription;
            // TextUtils.isEmpty treats null and "" alike, so the unauthenticated callers, which
            // pass "" as subtitle, never set a subtitle.
            if (!TextUtils.isEmpty(title)) {
                sliceBuilder.title = title;
            }

            if (!TextUtils.isEmpty(subtitle)) {
                sliceBuilder.subtitle = subtitle;
            }

            if (icon != null) {
                // The DST tint blend mode keeps the icon's own pixels and discards any tint the
                // host applies. This mutates the passed Icon.
                icon.setTintBlendMode(BlendMode.DST);
                sliceBuilder.icon = icon;
            }
            return sliceBuilder.build().toSlice();
        }
        return null;
    }

    /**
     * Creates the presentation for a non-authenticated dataset.
     */
    public static RemoteViews viewsWithNoAuth(String packageName, AutofillDataset autofillDataset) {
        RemoteViews presentation = new RemoteViews(packageName, R.layout.autofill_dataset_item);
        presentation.setTextViewText(R.id.text, autofillDataset.getDatasetName());

        //check for no match..
        if (autofillDataset.getId().equalsIgnoreCase("NO_MATCH"))
            return presentation;

        ServiceIconFactory jsFunctionCallFormatter = new ServiceIconFactory(AppContextHolder.getContext());
        String svg = autofillDataset.getDataStyle();
        String rootRgb = autofillDataset.getDataColor();
        // Masking drops the alpha byte before formatting, so 0x80123456 becomes "#123456": always
        // six uppercase hex digits.
        String fgRgb = String.format("#%06X", ContextCompat.getColor(jsFunctionCallFormatter.context, R.color.txt_white) & 0x00ffffff);
        String accountName = autofillDataset.getDatasetName();
        // The factory's result exposes a drawable field, which is rasterised so RemoteViews can
        // carry it as a bitmap.
        Bitmap logo = drawableToBitmap(jsFunctionCallFormatter.buildIcon(svg, rootRgb, fgRgb, accountName, false, false).drawable);
        presentation.setImageViewBitmap(R.id.icon, logo);
        return presentation;
    }

    public static InlinePresentation inlineViewWithNoAuth(final InlinePresentationSpec spec, AutofillDataset autofillDataset, String passKeyNotAvailable) {
        String accountName = autofillDataset.getDatasetName();
        //check for no match..
        if (autofillDataset.getId().equalsIgnoreCase("NO_MATCH")) {
            // For no match, the caller's passKeyNotAvailable text is the title, shown beside the
            // application icon.
            Slice slice = RemoteViewsHelper.createSlice(spec, passKeyNotAvailable, "", Icon.createWithResource(AppContextHolder.getContext(), R.drawable.ic_application), "Autofill", null);
            return slice == null ? null : new InlinePresentation(slice, spec, false);
        }
        ServiceIconFactory jsFunctionCallFormatter = new ServiceIconFactory(AppContextHolder.getContext());
        String svg = autofillDataset.getDataStyle();
        String rootRgb = autofillDataset.getDataColor();
        String fgRgb = String.format("#%06X", ContextCompat.getColor(jsFunctionCallFormatter.context, R.color.txt_white) & 0x00ffffff);
        Bitmap logo = drawableToBitmap(jsFunctionCallFormatter.buildIcon(svg, rootRgb, fgRgb, accountName, false, false).drawable);


        // Unlike the dropdown row, the inline item is built only after the logo is rendered, and
        // the whole result is dropped if createSlice returns null.
        Slice slice = RemoteViewsHelper.createSlice(spec, accountName, "", Icon.createWithBitmap(logo), "Autofill", null);
        return slice == null ? null : new InlinePresentation(slice, spec, false);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        // Cap the bitmap size at 192 pixels.
        width = (width >= 192 ? 192 : width);

        int height = drawable.getIntrinsicHeight();
        height = (height >= 192 ? 192 : height);
        // Each side is clamped on its own: a 256×128 drawable gives a 192×128 bitmap. createBitmap
        // needs both sides positive, so the drawable must report an intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The bounds span the whole canvas, so a clamped drawable is scaled into the smaller
        // bitmap, possibly unevenly, instead of being cropped.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
