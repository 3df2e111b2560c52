/*
 * Gson type token that keeps the Map<String, EmailItem> generic types.
 */
package o;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class EmailItemMapType extends TypeToken<Map<String, com.telteno.idp.domain.model.EmailItem>> {
}
