/*
 * Serializes and deserializes LocalVariableReference values with Gson as a JSON object, or as JSON
 * null when there is no value. Writing and reading of the object's fields are handed to the
 * reference's own body methods, with the key writer and key reader supplied when the adapter is
 * built. This class only opens and closes the object and handles null.
 */
package app

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.guardsquare.dexguard.cwv
import kotlin.jvm.internal.LocalVariableReference
import kotlin.jvm.internal.PropertyReference

class LocalReferenceAdapter(
    private var gson: Gson,
    private var keyReader: FieldKeyReader,
    private var keyWriter: FieldKeyWriter,
) : TypeAdapter<Any?>(), GeneratedTypeAdapter {

    override fun write(writer: JsonWriter, value: Any?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // Any non-null value that is not a LocalVariableReference fails this cast with a
        // ClassCastException.
        val reference: PropertyReference = value as LocalVariableReference
        val gson = this.gson
        val keyWriter = this.keyWriter
        writer.beginObject()
        reference.`toJsonBody$null`(gson, writer, keyWriter as cwv)
        writer.endObject()
    }

    override fun read(reader: JsonReader): Any? {
        if (reader.peek() == JsonToken.NULL) {
            // The null token is consumed so the reader is left positioned after it.
            reader.skipValue()
            return null
        }
        val reference: PropertyReference = LocalVariableReference()
        val gson = this.gson
        val keyReader = this.keyReader
        reader.beginObject()
        while (reader.hasNext()) {
            // Each key is read here and passed on with the reader; fromJsonField must consume the
            // matching value, or hasNext would not move past this field.
            reference.`fromJsonField$null`(gson, reader, keyReader.readKey(reader))
        }
        reader.endObject()
        return reference
    }
}
