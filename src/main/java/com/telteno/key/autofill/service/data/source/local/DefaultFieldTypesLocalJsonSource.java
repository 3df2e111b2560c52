/*
 * Parses a raw JSON resource with Gson into the list of field types with their heuristics, once
 * per process, and gives every later caller that same list. getInstance creates the single
 * instance lazily. The first getDefaultFieldTypes call parses the list and caches it in the
 * instance. Both methods are synchronized, so concurrent first calls never build two instances or
 * parse the file twice.
 */
package com.telteno.key.autofill.service.data.source.local;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telteno.key.R;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The field types the service knows (res/raw/default_field_types.json), read once. */
public class DefaultFieldTypesLocalJsonSource {

    private static DefaultFieldTypesLocalJsonSource sInstance;

    private final Resources mResources;
    private final Gson mGson;
    /**
     * Null until the first successful getDefaultFieldTypes call; after that it is the parsed list,
     * returned as is to every caller.
     */
    private List<FieldTypeWithHeuristics> mFieldTypes;

    private DefaultFieldTypesLocalJsonSource(Resources resources, Gson gson) {
        mResources = resources;
        mGson = gson;
    }

    /**
     * Arguments passed after the first call are ignored, because the instance already exists.
     */
    public static synchronized DefaultFieldTypesLocalJsonSource getInstance(Resources resources, Gson gson) {
        if (sInstance == null) {
            sInstance = new DefaultFieldTypesLocalJsonSource(resources, gson);
        }
        return sInstance;
    }

    public synchronized List<FieldTypeWithHeuristics> getDefaultFieldTypes() {
        if (mFieldTypes == null) {
            try (Reader reader = new InputStreamReader(
                    mResources.openRawResource(R.raw.default_field_types), StandardCharsets.UTF_8)) {
                mFieldTypes = mGson.fromJson(reader, new TypeToken<List<FieldTypeWithHeuristics>>() {
                }.getType());
            } catch (java.io.IOException e) {
                // A read failure is rethrown unchecked, so callers never see an IOException.
                // mFieldTypes stays null, so the next call tries the read again.
                throw new IllegalStateException(e);
            }
        }
        return mFieldTypes;
    }
}
