/*
 * Pairs a dataset with the values of its fields, kept in the order they were added. AutofillDao
 * fills it with add, and get looks up a value by field type name.
 */
package com.telteno.key.autofill.service.model;

import java.util.ArrayList;
import java.util.List;

/** A dataset with its filled field values. */
public class DatasetWithFilledAutofillFields {

    public AutofillDataset autofillDataset;

    public List<FilledAutofillField> filledAutofillFields = new ArrayList<>();

    public void add(FilledAutofillField filledAutofillField) {
        filledAutofillFields.add(filledAutofillField);
    }

    /** The value for a field type, or null when the dataset has none. */
    public FilledAutofillField get(String fieldTypeName) {
        for (FilledAutofillField field : filledAutofillFields) {
            // The match is exact and case-sensitive. If the same name was added twice, the first
            // field added is returned.
            if (field.getFieldTypeName().equals(fieldTypeName)) {
                return field;
            }
        }
        return null;
    }
}
