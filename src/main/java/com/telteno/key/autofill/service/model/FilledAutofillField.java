/*
 * Immutable value of one field in a dataset, tied to its dataset by id and to its field type by
 * name. AutofillDao sets only the text value and passes null for the date and toggle values.
 */
package com.telteno.key.autofill.service.model;

/** The value one field type (username, password...) takes in a dataset. */
public class FilledAutofillField {

    private final String datasetId;
    private final String fieldTypeName;
    private final String textValue;
    private final Long dateValue;
    private final Boolean toggleValue;

    public FilledAutofillField(String datasetId, String fieldTypeName, String textValue, Long dateValue, Boolean toggleValue) {
        this.datasetId = datasetId;
        this.fieldTypeName = fieldTypeName;
        this.textValue = textValue;
        this.dateValue = dateValue;
        this.toggleValue = toggleValue;
    }

    public String getDatasetId() {
        return datasetId;
    }

    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public String getTextValue() {
        return textValue;
    }
}
