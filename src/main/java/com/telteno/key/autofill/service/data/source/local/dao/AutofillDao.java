package com.telteno.key.autofill.service.data.source.local.dao;

import android.net.Uri;

import com.telteno.key.autofill.service.data.source.local.DefaultFieldTypesLocalJsonSource;
import com.telteno.key.autofill.service.model.AutofillDataset;
import com.telteno.key.autofill.service.model.DatasetWithFilledAutofillFields;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;
import com.telteno.key.autofill.service.model.FilledAutofillField;
import com.telteno.key.common.internal.pojo.Entry;

import java.util.ArrayList;
import java.util.List;

import app.VaultData;
import app.VaultManager;

/** Autofill's view of the open vault: its logins for an app or web domain, and new logins into it. */
public class AutofillDao {

    private final DefaultFieldTypesLocalJsonSource mFieldTypes;

    public AutofillDao(DefaultFieldTypesLocalJsonSource fieldTypes) {
        mFieldTypes = fieldTypes;
    }

    public List<FieldTypeWithHeuristics> getFieldTypes() {
        return mFieldTypes.getDefaultFieldTypes();
    }

    /**
     * The vault's live logins whose Android app id is the package, or, for a web domain, whose URL's
     * host is the domain or a parent domain of it.
     */
    public List<DatasetWithFilledAutofillFields> getDatasets(String packageOrDomain, boolean webDomain) {
        List<DatasetWithFilledAutofillFields> datasets = new ArrayList<>();
        VaultData vault = VaultManager.getInstance().vault;
        if (vault == null || vault.entries == null) {
            return datasets;
        }
        for (Entry entry : vault.entries) {
            if (entry.isDeleted() || !matches(entry, packageOrDomain, webDomain)) {
                continue;
            }
            DatasetWithFilledAutofillFields dataset = new DatasetWithFilledAutofillFields();
            dataset.autofillDataset = new AutofillDataset(entry.getId(), entry.getService(),
                    entry.getStyle(), entry.getColor(), packageOrDomain);
            dataset.add(new FilledAutofillField(entry.getId(), "username", entry.getUsername(), null, null));
            dataset.add(new FilledAutofillField(entry.getId(), "password", entry.getPassword(), null, null));
            datasets.add(dataset);
        }
        return datasets;
    }

    private static boolean matches(Entry entry, String packageOrDomain, boolean webDomain) {
        if (packageOrDomain.equalsIgnoreCase(entry.getAppId())) {
            return true;
        }
        String url = entry.getUrl();
        if (!webDomain || url == null || url.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url.contains("://") ? url : "https://" + url).getHost();
        if (host == null || host.isEmpty()) {
            return false;
        }
        String domain = packageOrDomain.toLowerCase();
        host = host.toLowerCase();
        return domain.equals(host) || domain.endsWith("." + host);
    }

    /** Adds a login for an app (by package) or a web domain to the vault, which then syncs it. */
    public void insertLogin(String name, String packageName, String webDomain, String username, String password) {
        Entry entry = new Entry();
        entry.setService(name);
        if (webDomain != null && !webDomain.isEmpty()) {
            entry.setUrl("https://" + webDomain);
        } else {
            entry.setAppId(packageName);
        }
        // Dates are Unix seconds as strings, like the vault blob's.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        entry.setCreatedDate(now);
        entry.setModifiedDate(now);
        entry.setPasswordModifiedDate(now);
        entry.setUsername(username);
        entry.setPassword(password);
        VaultManager.getInstance().vault.addEntry(entry, true, false);
    }
}
