/*
 * Maps one stored dataset onto the current screen. For each field type on the screen, the
 * dataset's value for that type is set on every id of that type. ResponseAdapter calls it once per
 * dataset and drops those that come back null.
 */
package com.telteno.key.autofill.service.data.adapter;

import android.service.autofill.Dataset;
import android.service.autofill.InlinePresentation;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;

import com.telteno.key.autofill.service.ClientParser;
import com.telteno.key.autofill.service.data.ClientViewMetadata;
import com.telteno.key.autofill.service.model.DatasetWithFilledAutofillFields;
import com.telteno.key.autofill.service.model.FilledAutofillField;

/** Turns a stored dataset into a framework Dataset that fills the client's fields of each type. */
public class DatasetAdapter {

    private final ClientParser mClientParser;

    public DatasetAdapter(ClientParser clientParser) {
        mClientParser = clientParser;
    }

    /** Null when the dataset has no value for any field on the screen. */
    public Dataset buildDataset(ClientViewMetadata metadata, DatasetWithFilledAutofillFields dataset,
            RemoteViews presentation, InlinePresentation inlinePresentation) {
        Dataset.Builder builder = new Dataset.Builder(presentation);
        if (inlinePresentation != null) {
            builder.setInlinePresentation(inlinePresentation);
        }
        // The stored dataset's id becomes the framework dataset's id.
        builder.setId(dataset.autofillDataset.getId());
        boolean any = false;
        for (String fieldTypeName : metadata.getAllHints()) {
            FilledAutofillField field = dataset.get(fieldTypeName);
            // A stored field without text is skipped, so a dataset holding only a username leaves
            // the password field alone.
            if (field == null || field.getTextValue() == null) {
                continue;
            }
            // One value can fill several fields; for example, a password and its confirmation both
            // get the stored password.
            for (AutofillId id : metadata.getAutofillIds(fieldTypeName)) {
                builder.setValue(id, AutofillValue.forText(field.getTextValue()));
                any = true;
            }
        }
        // A Dataset.Builder with no values can't be built, so null tells the caller to skip this
        // dataset.
        return any ? builder.build() : null;
    }
}
