/*
 * Both the fill and the save path parse the structure of the newest fill context with
 * ClientParser, wait for the hint-to-field-type map from the shared LocalAutofillDataSource, and
 * build ClientViewMetadata from the two before deciding anything. A fill then answers null when no
 * hint is recognized, an authentication response that launches AuthAutofill while the vault is
 * locked, and otherwise the vault datasets for the web domain or app package. A save needs a
 * non-empty password and an unlocked vault before it stores the login through the same data
 * source. onCreate must run first, since both paths use the data source it assigns.
 */
package com.telteno.key.autofill.service;

import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.service.autofill.AutofillService;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveRequest;

import com.google.gson.GsonBuilder;
import com.telteno.key.R;
import com.telteno.key.autofill.service.data.ClientViewMetadata;
import com.telteno.key.autofill.service.data.ClientViewMetadataBuilder;
import com.telteno.key.autofill.service.data.DataCallback;
import com.telteno.key.autofill.service.data.adapter.DatasetAdapter;
import com.telteno.key.autofill.service.data.adapter.ResponseAdapter;
import com.telteno.key.autofill.service.data.source.local.DefaultFieldTypesLocalJsonSource;
import com.telteno.key.autofill.service.data.source.local.LocalAutofillDataSource;
import com.telteno.key.autofill.service.data.source.local.db.AutofillDatabase;
import com.telteno.key.autofill.service.model.DatasetWithFilledAutofillFields;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;
import com.telteno.key.autofill.service.util.AppExecutors;
import com.telteno.key.autofill.service.util.Util;

import java.util.HashMap;
import java.util.List;

import app.AppPreferences;
import app.VaultManager;

/**
 * The app's autofill service: fills other apps' and web pages' login forms from the vault's
 * matching entries, through the unlock screen (AuthAutofill) while the vault is locked, and saves
 * logins typed into them as new vault entries.
 */
public class KeyAutofillService extends AutofillService {

    /**
     * Assigned in onCreate and used by every request; LocalAutofillDataSource.getInstance keeps
     * the first instance it builds, so a later onCreate gets that same object back and the new
     * arguments are ignored.
     */
    private LocalAutofillDataSource mLocalAutofillDataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        DefaultFieldTypesLocalJsonSource defaultFieldTypesLocalJsonSource =
                DefaultFieldTypesLocalJsonSource.getInstance(getResources(), new GsonBuilder().create());
        mLocalAutofillDataSource = LocalAutofillDataSource.getInstance(AutofillDatabase.getInstance(
                getApplicationContext(), defaultFieldTypesLocalJsonSource, new AppExecutors()).autofillDao(),
                new AppExecutors());
    }

    /** Locked while no vault is open or the lock timer has locked the app. */
    static boolean isVaultLocked() {
        // Either check alone counts as locked: no entry service means no vault is open, and any
        // non-empty value of the "locked" preference counts, whatever that value is.
        return VaultManager.getInstance().entryService == null
                || !AppPreferences.getString("locked").isEmpty();
    }

    @Override
    public void onFillRequest(final FillRequest request, CancellationSignal cancellationSignal,
            final FillCallback callback) {
        List<FillContext> contexts = request.getFillContexts();
        // Only the last fill context's structure is parsed; earlier contexts in the list are not
        // read.
        final AssistStructure structure = contexts.get(contexts.size() - 1).getStructure();
        final ClientParser clientParser = new ClientParser(structure);
        mLocalAutofillDataSource.getFieldTypeByAutofillHints(
                new DataCallback<HashMap<String, FieldTypeWithHeuristics>>() {
                    @Override
                    public void onLoaded(HashMap<String, FieldTypeWithHeuristics> fieldTypesByHint) {
                        ClientViewMetadata metadata =
                                new ClientViewMetadataBuilder(clientParser, fieldTypesByHint).buildClientViewMetadata();
                        // The same hint list later selects datasets, so an empty list ends the
                        // request with a null response, which the autofill framework takes as
                        // nothing to offer.
                        if (metadata.getAllHints().isEmpty()) {
                            // Nothing on this screen the service can fill.
                            callback.onSuccess(null);
                            return;
                        }
                        ResponseAdapter responseAdapter = new ResponseAdapter(KeyAutofillService.this,
                                metadata, getPackageName(), new DatasetAdapter(clientParser));
                        // The dataset name is the page's web domain when it has one, else the
                        // package of the activity being filled; fillFromVault matches vault
                        // entries against it, so a page on shop.example looks up shop.example and
                        // a native app looks up its package name.
                        String datasetName = metadata.getWebDomain();
                        if (datasetName.isEmpty()) {
                            datasetName = structure.getActivityComponent().getPackageName();
                        }
                        // The lock is checked only after the hints are known, so a locked vault
                        // prompts for unlock just on screens with fillable fields; the request
                        // itself travels in the intent that unlockSender builds.
                        if (isVaultLocked()) {
                            callback.onSuccess(responseAdapter.buildAuthResponse(request,
                                    unlockSender(request), datasetName));
                            return;
                        }
                        fillFromVault(request, fieldTypesByHint, metadata, responseAdapter, datasetName, callback);
                    }

                    @Override
                    public void onDataNotAvailable(String reason, Object... messageArgs) {
                        // A failed field-type lookup is logged and still completes the request,
                        // with no datasets.
                        Util.logw(reason, messageArgs);
                        callback.onSuccess(null);
                    }
                });
    }

    /** The unlock screen; with a vault opened before it only unlocks it in place (LOCK). */
    private android.content.IntentSender unlockSender(FillRequest request) {
        Intent intent = new Intent(this, AuthAutofill.class);
        intent.putExtra("LOCK", VaultManager.getInstance().accountInfo.blob != null);
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("fillRequest", request);
        intent.putExtra("requestBundle", requestBundle);
        // The request id is the PendingIntent's request code and FLAG_CANCEL_CURRENT replaces any
        // earlier one with that code, so the extras are always this request's; FLAG_MUTABLE lets
        // the framework add its own extras when it launches the unlock screen.
        return PendingIntent.getActivity(this, request.getId(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }

    private void fillFromVault(final FillRequest request, final HashMap<String, FieldTypeWithHeuristics> fieldTypesByHint,
            ClientViewMetadata metadata, final ResponseAdapter responseAdapter, final String datasetName,
            final FillCallback callback) {
        // The third argument says whether the name is a web domain; when it is false, AutofillDao
        // matches entries by app id only and never by URL.
        mLocalAutofillDataSource.getAutofillDatasets(metadata.getAllHints(), datasetName, !metadata.getWebDomain().isEmpty(),
                new DataCallback<List<DatasetWithFilledAutofillFields>>() {
                    @Override
                    public void onLoaded(List<DatasetWithFilledAutofillFields> datasets) {
                        // As on the unlock screen: a "no match" item when nothing is stored, at most six.
                        if (datasets.isEmpty()) {
                            datasets.add(AuthAutofill.getNoMatchEmptyData(datasetName,
                                    getString(R.string.no_match)));
                        }
                        // subList gives a view of the first six, so nine matches show items 0 to
                        // 5; after the placeholder above the list has at least one item.
                        List<DatasetWithFilledAutofillFields> shown =
                                datasets.size() <= 6 ? datasets : datasets.subList(0, 6);
                        callback.onSuccess(responseAdapter.buildResponse(request, fieldTypesByHint, shown));
                    }

                    @Override
                    public void onDataNotAvailable(String reason, Object... messageArgs) {
                        Util.logw(reason, messageArgs);
                        callback.onSuccess(null);
                    }
                });
    }

    @Override
    public void onSaveRequest(SaveRequest request, final SaveCallback callback) {
        List<FillContext> contexts = request.getFillContexts();
        final AssistStructure structure = contexts.get(contexts.size() - 1).getStructure();
        final ClientParser clientParser = new ClientParser(structure);
        mLocalAutofillDataSource.getFieldTypeByAutofillHints(
                new DataCallback<HashMap<String, FieldTypeWithHeuristics>>() {
                    @Override
                    public void onLoaded(HashMap<String, FieldTypeWithHeuristics> fieldTypesByHint) {
                        ClientViewMetadata metadata =
                                new ClientViewMetadataBuilder(clientParser, fieldTypesByHint).buildClientViewMetadata();
                        // The password is checked before the lock, so a form without a password
                        // reports that reason even while the vault is locked.
                        String password = metadata.getValue("password");
                        if (password.isEmpty()) {
                            callback.onFailure(getString(R.string.autofill_save_no_password));
                            return;
                        }
                        if (isVaultLocked()) {
                            callback.onFailure(getString(R.string.autofill_save_locked));
                            return;
                        }
                        String packageName = structure.getActivityComponent().getPackageName();
                        String webDomain = metadata.getWebDomain();
                        // Web pages are named by their domain and apps by their visible label, so
                        // a package labelled Shop saves as Shop; appLabel falls back to the
                        // package name itself.
                        String name = webDomain.isEmpty() ? appLabel(packageName) : webDomain;
                        // The package name is passed even for web pages, but insertLogin stores a
                        // URL instead of an app id whenever webDomain is non-empty.
                        mLocalAutofillDataSource.saveLogin(name, packageName, webDomain,
                                metadata.getValue("username"), password);
                        callback.onSuccess();
                    }

                    @Override
                    public void onDataNotAvailable(String reason, Object... messageArgs) {
                        // Unlike the fill path, a failed lookup here is not only logged: the
                        // formatted reason goes back to the framework as a save failure.
                        callback.onFailure(String.format(reason, messageArgs));
                    }
                });
    }

    /**
     * An uninstalled or unknown package raises NameNotFoundException, and the package name is then
     * used as the label.
     */
    private String appLabel(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
