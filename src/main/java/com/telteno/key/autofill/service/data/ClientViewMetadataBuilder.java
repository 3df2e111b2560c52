/*
 * Scans a client screen once through ClientParser and collects what ClientViewMetadata reports.
 * Each text-type view with an autofill id is classified by fieldTypeOf. Its id is appended under
 * that type and the type's save flags are OR-ed into the total. Its text is kept only if it is the
 * first non-empty value for that type. The first node that carries a web domain names the domain
 * for the whole screen.
 */
package com.telteno.key.autofill.service.data;

import android.app.assist.AssistStructure.ViewNode;
import android.text.InputType;
import android.view.View;
import android.view.ViewStructure.HtmlInfo;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import com.telteno.key.autofill.service.ClientParser;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the fillable fields of a client screen. A view's autofill hints name its field type;
 * without a known hint a password input type (or HTML type) makes it a password, an e-mail input type a
 * username, and otherwise the words of each type found in its resource id, hint text or HTML name.
 */
public class ClientViewMetadataBuilder {

    private final ClientParser mClientParser;
    private final HashMap<String, FieldTypeWithHeuristics> mFieldTypesByAutofillHint;

    public ClientViewMetadataBuilder(ClientParser clientParser,
            HashMap<String, FieldTypeWithHeuristics> fieldTypesByAutofillHint) {
        mClientParser = clientParser;
        mFieldTypesByAutofillHint = fieldTypesByAutofillHint;
    }

    public ClientViewMetadata buildClientViewMetadata() {
        // These holders are effectively final, so the lambda below can update them; the
        // one-element array carries the int flags.
        final LinkedHashMap<String, List<AutofillId>> idsByType = new LinkedHashMap<>();
        final Map<String, String> valuesByType = new HashMap<>();
        final StringBuilder webDomain = new StringBuilder();
        final int[] saveType = {0};
        mClientParser.parse(node -> {
            // The first domain wins. Since parents come before children, a page whose root reports
            // one domain and an embedded frame another is named after the root.
            if (webDomain.length() == 0 && node.getWebDomain() != null) {
                webDomain.append(node.getWebDomain());
            }
            AutofillId id = node.getAutofillId();
            // Only text-type views are considered, so checkboxes, lists and date pickers are never
            // filled or saved.
            if (id == null || node.getAutofillType() != View.AUTOFILL_TYPE_TEXT) {
                return;
            }
            FieldTypeWithHeuristics fieldType = fieldTypeOf(node);
            if (fieldType == null) {
                return;
            }
            List<AutofillId> ids = idsByType.get(fieldType.typeName);
            if (ids == null) {
                ids = new ArrayList<>();
                idsByType.put(fieldType.typeName, ids);
            }
            ids.add(id);
            // Flags of all recognised types are OR-ed, so one save offer can cover several data
            // types.
            saveType[0] |= fieldType.saveInfo;
            AutofillValue value = node.getAutofillValue();
            // Empty text is skipped and later fields of the same type don't overwrite. For
            // example, when a new-password field and a confirm field are both typed, the first
            // one's text is kept.
            if (value != null && value.isText() && value.getTextValue().length() > 0
                    && !valuesByType.containsKey(fieldType.typeName)) {
                valuesByType.put(fieldType.typeName, value.getTextValue().toString());
            }
        });
        return new ClientViewMetadata(idsByType, valuesByType, webDomain.toString(), saveType[0]);
    }

    private FieldTypeWithHeuristics fieldTypeOf(ViewNode node) {
        // Declared hints come before every heuristic. Among several hints, the first one found in
        // the table decides.
        String[] hints = node.getAutofillHints();
        if (hints != null) {
            for (String hint : hints) {
                FieldTypeWithHeuristics fieldType = mFieldTypesByAutofillHint.get(hint);
                if (fieldType != null) {
                    return fieldType;
                }
            }
        }
        // The input type packs the class and the variation into one int, so each is masked out
        // before comparing.
        int variation = node.getInputType() & InputType.TYPE_MASK_VARIATION;
        int inputClass = node.getInputType() & InputType.TYPE_MASK_CLASS;
        String htmlType = htmlAttribute(node, "type");
        if ((inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
                || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || "password".equals(htmlType)) {
            // These fallbacks rely on table entries under the "password" and "username" hints. If
            // there is none, null is returned and the view is skipped, without trying the word
            // match.
            return mFieldTypesByAutofillHint.get("password");
        }
        if ((inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS))
                || "email".equals(htmlType)) {
            return mFieldTypesByAutofillHint.get("username");
        }
        // Id entry, hint text and HTML name are joined and lowercased. For example, "login_email",
        // "Email" and "user" give "login_email email user". A word matches anywhere, even inside a
        // longer word.
        String words = (String.valueOf(node.getIdEntry()) + " " + node.getHint() + " "
                + htmlAttribute(node, "name")).toLowerCase(Locale.ROOT);
        // Types are tried in the map's iteration order, and the first type with a matching word
        // wins.
        for (FieldTypeWithHeuristics fieldType : mFieldTypesByAutofillHint.values()) {
            for (String word : fieldType.idWords) {
                if (words.contains(word)) {
                    return fieldType;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of the first HTML attribute with that name, or null for native views and
     * for tags without it.
     */
    private static String htmlAttribute(ViewNode node, String name) {
        HtmlInfo html = node.getHtmlInfo();
        if (html == null || html.getAttributes() == null) {
            return null;
        }
        for (android.util.Pair<String, String> attribute : html.getAttributes()) {
            if (name.equals(attribute.first)) {
                return attribute.second;
            }
        }
        return null;
    }
}
