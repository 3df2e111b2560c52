/*
 * Immutable record of one login offer. AutofillDao.getDatasets builds it from a vault entry, and
 * callers read it through its getters.
 */
package com.telteno.key.autofill.service.model;

/** One fillable login offered to an app: the vault entry's id, its name, logo style and colour, and the package or web domain it is for. */
public class AutofillDataset {

    private final String id;
    private final String datasetName;
    private final String dataStyle;
    private final String dataColor;
    /**
     * Holds whatever AutofillDao passed as the package or domain. For a web login this is a
     * domain, not a package name.
     */
    private final String packageName;

    public AutofillDataset(String id, String datasetName, String dataStyle, String dataColor, String packageName) {
        this.id = id;
        this.datasetName = datasetName;
        this.dataStyle = dataStyle;
        this.dataColor = dataColor;
        this.packageName = packageName;
    }

    public String getId() {
        return id;
    }

    public String getDatasetName() {
        return datasetName;
    }

    public String getDataStyle() {
        return dataStyle;
    }

    public String getDataColor() {
        return dataColor;
    }

    public String getPackageName() {
        return packageName;
    }
}
