/*
 * Field-type record that Gson fills from the default field types JSON, so the JSON keys must match
 * these field names. LocalAutofillDataSource indexes these records by their hints.
 */
package com.telteno.key.autofill.service.model;

import java.util.List;

/**
 * A field type the service fills (username, password), the autofill hints that name it and the
 * words that give it away in a view's resource id, hint text or HTML name when no hint is set.
 */
public class FieldTypeWithHeuristics {

    public String typeName;
    public List<String> autofillHints;
    public List<String> idWords;
    public int saveInfo;

    public String getTypeName() {
        return typeName;
    }
}
