package com.telteno.key.autofill.service.data.source.local;

import com.telteno.key.autofill.service.data.DataCallback;
import com.telteno.key.autofill.service.data.source.local.dao.AutofillDao;
import com.telteno.key.autofill.service.model.DatasetWithFilledAutofillFields;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;
import com.telteno.key.autofill.service.util.AppExecutors;

import java.util.HashMap;
import java.util.List;

/** Autofill data for the service and its unlock screen; answers come on the main thread. */
public class LocalAutofillDataSource {

    private static LocalAutofillDataSource sInstance;

    private final AutofillDao mAutofillDao;
    private final AppExecutors mAppExecutors;

    private LocalAutofillDataSource(AutofillDao autofillDao, AppExecutors appExecutors) {
        mAutofillDao = autofillDao;
        mAppExecutors = appExecutors;
    }

    public static synchronized LocalAutofillDataSource getInstance(AutofillDao autofillDao, AppExecutors appExecutors) {
        if (sInstance == null) {
            sInstance = new LocalAutofillDataSource(autofillDao, appExecutors);
        }
        return sInstance;
    }

    /** Each known field type under every autofill hint that names it. */
    public void getFieldTypeByAutofillHints(final DataCallback<HashMap<String, FieldTypeWithHeuristics>> callback) {
        mAppExecutors.mainThread().execute(() -> {
            HashMap<String, FieldTypeWithHeuristics> byHint = new HashMap<>();
            for (FieldTypeWithHeuristics fieldType : mAutofillDao.getFieldTypes()) {
                for (String hint : fieldType.autofillHints) {
                    byHint.put(hint, fieldType);
                }
            }
            callback.onLoaded(byHint);
        });
    }

    /** The vault's logins for the app package or web domain; fields of other types are not filled. */
    public void getAutofillDatasets(List<String> allAutofillHints, final String packageOrDomain, final boolean webDomain,
            final DataCallback<List<DatasetWithFilledAutofillFields>> callback) {
        mAppExecutors.mainThread().execute(() -> callback.onLoaded(mAutofillDao.getDatasets(packageOrDomain, webDomain)));
    }

    /** Stores a login the user typed into an app or web page. */
    public void saveLogin(String name, String packageName, String webDomain, String username, String password) {
        mAutofillDao.insertLogin(name, packageName, webDomain, username, password);
    }
}
