/*
 * Owns the process's single AutofillDao, built on the field-type source passed to the first
 * getInstance call. getInstance creates the instance lazily under synchronization and returns the
 * same one afterwards. autofillDao always returns the same dao.
 */
package com.telteno.key.autofill.service.data.source.local.db;

import android.content.Context;

import com.telteno.key.autofill.service.data.source.local.DefaultFieldTypesLocalJsonSource;
import com.telteno.key.autofill.service.data.source.local.dao.AutofillDao;
import com.telteno.key.autofill.service.util.AppExecutors;

/** Autofill's store: the field types and the vault (app.VaultManager), reached through its dao. */
public class AutofillDatabase {

    private static AutofillDatabase sInstance;

    private final AutofillDao mAutofillDao;

    private AutofillDatabase(DefaultFieldTypesLocalJsonSource fieldTypes) {
        mAutofillDao = new AutofillDao(fieldTypes);
    }

    /**
     * Later calls return the existing instance, whatever arguments they pass.
     */
    public static synchronized AutofillDatabase getInstance(Context context,
            DefaultFieldTypesLocalJsonSource fieldTypes, AppExecutors appExecutors) {
        if (sInstance == null) {
            sInstance = new AutofillDatabase(fieldTypes);
        }
        return sInstance;
    }

    public AutofillDao autofillDao() {
        return mAutofillDao;
    }
}
