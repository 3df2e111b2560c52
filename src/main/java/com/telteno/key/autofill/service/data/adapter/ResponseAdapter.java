/*
 * Builds the FillResponse for KeyAutofillService from one screen's metadata. buildResponse adds
 * one entry for each stored dataset that fills at least one field, and gives inline chips to the
 * first ones, up to the keyboard's limit. buildAuthResponse instead puts a single unlock entry
 * over all recognised fields. Both attach a save offer only when the screen has a password field
 * and some save flag.
 */
package com.telteno.key.autofill.service.data.adapter;

import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.service.autofill.Dataset;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.InlinePresentation;
import android.service.autofill.SaveInfo;
import android.view.inputmethod.InlineSuggestionsRequest;
import android.widget.inline.InlinePresentationSpec;

import com.telteno.key.R;
import com.telteno.key.autofill.service.RemoteViewsHelper;
import com.telteno.key.autofill.service.data.ClientViewMetadata;
import com.telteno.key.autofill.service.model.DatasetWithFilledAutofillFields;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;

import java.util.HashMap;
import java.util.List;

/**
 * Builds the answer to a fill request: the datasets as list items (and inline suggestions when
 * the keyboard asks for them), or one "unlock" item that opens the unlock screen; with a save
 * offer for the fields found.
 */
public class ResponseAdapter {

    private final Context mContext;
    private final ClientViewMetadata mClientViewMetadata;
    private final String mPackageName;
    private final DatasetAdapter mDatasetAdapter;

    public ResponseAdapter(Context context, ClientViewMetadata clientViewMetadata, String packageName,
            DatasetAdapter datasetAdapter) {
        mContext = context;
        mClientViewMetadata = clientViewMetadata;
        mPackageName = packageName;
        mDatasetAdapter = datasetAdapter;
    }

    public FillResponse buildResponse(FillRequest fillRequest,
            HashMap<String, FieldTypeWithHeuristics> fieldTypesByAutofillHint,
            List<DatasetWithFilledAutofillFields> datasets) {
        FillResponse.Builder builder = new FillResponse.Builder();
        // Null below Android 11 or when the keyboard asks for no inline suggestions; then only
        // dropdown items are built.
        InlineSuggestionsRequest inlineRequest = inlineRequest(fillRequest);
        int index = 0;
        for (DatasetWithFilledAutofillFields dataset : datasets) {
            InlinePresentation inline = null;
            // index counts only datasets actually added. With a limit of 3 and a second match that
            // fills nothing, matches 1, 3 and 4 get chips and the rest get none.
            if (inlineRequest != null && index < inlineRequest.getMaxSuggestionCount()) {
                inline = RemoteViewsHelper.inlineViewWithNoAuth(spec(inlineRequest, index),
                        dataset.autofillDataset, mContext.getString(R.string.no_match));
            }
            Dataset built = mDatasetAdapter.buildDataset(mClientViewMetadata, dataset,
                    RemoteViewsHelper.viewsWithNoAuth(mPackageName, dataset.autofillDataset), inline);
            if (built != null) {
                builder.addDataset(built);
                index++;
            }
        }
        setSaveInfo(builder);
        return builder.build();
    }

    /** One item that opens the unlock screen (sender); the framework fills from what it returns. */
    public FillResponse buildAuthResponse(FillRequest fillRequest, IntentSender sender, String datasetName) {
        FillResponse.Builder builder = new FillResponse.Builder();
        InlineSuggestionsRequest inlineRequest = inlineRequest(fillRequest);
        String message = mContext.getString(R.string.autofill_sign_in_prompt);
        // With inline support the unlock entry is also offered as a chip, using the first
        // presentation spec.
        if (inlineRequest != null && inlineRequest.getMaxSuggestionCount() > 0) {
            // Authentication covers every recognised id, so focusing any of them shows the unlock
            // entry.
            builder.setAuthentication(mClientViewMetadata.getAllAutofillIds(), sender,
                    RemoteViewsHelper.viewsWithAuth(mPackageName, message),
                    RemoteViewsHelper.inlineViewWithAuth(spec(inlineRequest, 0), null, message, datasetName));
        } else {
            builder.setAuthentication(mClientViewMetadata.getAllAutofillIds(), sender,
                    RemoteViewsHelper.viewsWithAuth(mPackageName, message));
        }
        setSaveInfo(builder);
        return builder.build();
    }

    private void setSaveInfo(FillResponse.Builder builder) {
        // A username-only first page of a two-step login gets no save offer, because it has no
        // password id.
        if (mClientViewMetadata.getSaveType() != 0
                && !mClientViewMetadata.getAutofillIds("password").isEmpty()) {
            builder.setSaveInfo(new SaveInfo.Builder(mClientViewMetadata.getSaveType(),
                    mClientViewMetadata.getAllAutofillIds()).build());
        }
    }

    private static InlineSuggestionsRequest inlineRequest(FillRequest fillRequest) {
        // A null request or a device before Android 11 has no inline suggestions, so the request
        // is not asked for.
        if (fillRequest == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        return fillRequest.getInlineSuggestionsRequest();
    }

    private static InlinePresentationSpec spec(InlineSuggestionsRequest request, int index) {
        List<InlinePresentationSpec> specs = request.getInlinePresentationSpecs();
        // Specs are per position, and when there are fewer specs than suggestions the last one
        // repeats. For example, with 2 specs, index 4 uses spec 1.
        return specs.get(Math.min(index, specs.size() - 1));
    }
}
