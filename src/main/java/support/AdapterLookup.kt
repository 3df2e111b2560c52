/*
 * Picks the type to look up: the value's runtime class when a value exists and the declared type
 * is missing or Object, otherwise the declared type.
 */
package support

import com.google.gson.Gson
import com.google.gson.TypeAdapter

/** Gson adapter lookup for the generated adapters: the declared field type's adapter, or the value's own class where the field is declared loosely. */
object AdapterLookup {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun read(gson: Gson, declared: Class<*>?, value: Any?): TypeAdapter<Any?> {
        // A null value with a null declared type fails at the non-null assertion.
        val type = if (value != null && (declared == null || declared == Any::class.java)) value.javaClass else declared!!
        return gson.getAdapter(type) as TypeAdapter<Any?>
    }
}
