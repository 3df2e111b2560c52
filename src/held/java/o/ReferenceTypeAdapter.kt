/*
 * Gson type adapter that reads a JSON object field by field into a MutableLocalVariableReference
 * and writes one back as an object. JSON null maps to Kotlin null in both directions.
 */
package o

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.guardsquare.dexguard.cwv
import java.io.IOException
import kotlin.jvm.internal.MutableLocalVariableReference

public class ReferenceTypeAdapter(
    private val gson: Gson,
    private val innerAdapter: FieldKeyReader<Any>,
    private val writeType: FieldKeyWriter<out Any>
) : TypeAdapter<Any>(), GeneratedTypeAdapter {


    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Any? {
        // The null token is consumed so the reader moves past it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.skipValue()
            return null
        }
        val result = MutableLocalVariableReference()
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Each pass passes the reader and innerAdapter's value to the result, which must
            // consume one field so the loop reaches the object's end.
            val fieldValue = innerAdapter.read(jsonReader)
            result.`fromJsonField$null`(gson, jsonReader, fieldValue)
        }
        jsonReader.endObject()
        return result
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, value: Any?) {
        value ?: run {
            jsonWriter.nullValue()
            return
        }
        // Any non-null value must be a MutableLocalVariableReference, or this cast throws
        // ClassCastException.
        val value_ = value as MutableLocalVariableReference
        jsonWriter.beginObject()
        value_.`toJsonBody$null`(gson, jsonWriter, writeType as cwv)
        jsonWriter.endObject()
    }
}
