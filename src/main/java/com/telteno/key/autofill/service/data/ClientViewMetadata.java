/*
 * Holds the result of one screen scan, built by ClientViewMetadataBuilder and read by the service
 * and both adapters. It keeps field ids grouped by field type in discovery order, the first typed
 * value of each type, the page domain and the OR of the save flags.
 */
package com.telteno.key.autofill.service.data;

import android.view.autofill.AutofillId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the client screen offers: its fillable fields by field type, the typed values and the web domain. */
public class ClientViewMetadata {

    /**
     * Insertion order drives getAllHints and getAllAutofillIds, so datasets are filled type by
     * type in the order the fields appeared.
     */
    private final LinkedHashMap<String, List<AutofillId>> mIdsByType;
    private final Map<String, String> mValuesByType;
    private final String mWebDomain;
    private final int mSaveType;

    public ClientViewMetadata(LinkedHashMap<String, List<AutofillId>> idsByType,
            Map<String, String> valuesByType, String webDomain, int saveType) {
        mIdsByType = idsByType;
        mValuesByType = valuesByType;
        mWebDomain = webDomain;
        mSaveType = saveType;
    }

    /** The field types found on the screen, in the order first met. */
    public List<String> getAllHints() {
        return new ArrayList<>(mIdsByType.keySet());
    }

    /**
     * An unknown type gives a new empty list, so callers can loop or call isEmpty without checking
     * for null.
     */
    public List<AutofillId> getAutofillIds(String fieldTypeName) {
        List<AutofillId> ids = mIdsByType.get(fieldTypeName);
        return ids == null ? new ArrayList<>() : ids;
    }

    /**
     * Flattens the ids in type order, e.g. {username:[a], password:[b,c]} gives [a,b,c].
     */
    public AutofillId[] getAllAutofillIds() {
        List<AutofillId> all = new ArrayList<>();
        for (List<AutofillId> ids : mIdsByType.values()) {
            all.addAll(ids);
        }
        return all.toArray(new AutofillId[0]);
    }

    /** The text typed into the first field of the type, or "" when none. */
    public String getValue(String fieldTypeName) {
        String value = mValuesByType.get(fieldTypeName);
        return value == null ? "" : value;
    }

    /** The web page's domain when the client is a browser or web view, else "". */
    public String getWebDomain() {
        return mWebDomain;
    }

    /**
     * The OR of the save flags of every recognised field; 0 means no save offer.
     */
    public int getSaveType() {
        return mSaveType;
    }
}
