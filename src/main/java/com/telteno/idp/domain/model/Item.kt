/*
 * Base model for a serializable monitored entry that holds a reference string, a creation time and
 * a confirmation flag, with overridable type and status properties that default to empty or false.
 * Reading goes through readFields, which walks one JSON object and asks the field reader for a
 * numeric key per entry, then lets readField dispatch on that key. Writing goes through write,
 * which wraps writeFields in a JSON object.
 */
package com.telteno.idp.domain.model

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.Serializable
import support.AdapterLookup
import o.CircularProgressIndicator as JsonFieldReader
import o.FieldNameWriter as JsonFieldWriter

open class Item : Serializable {
    var ref: String? = null
    /**
     * Stays at Long.MAX_VALUE until readField receives key 81 with a non-null value.
     */
    var created = Long.MAX_VALUE
    var confirmed = false

    open val typeString: String
        get() = ""

    open val isPrimaryContact: Boolean
        get() = false

    open val isMonitored: Boolean
        get() = false

    @Throws(IOException::class)
    fun readFields(gson: Gson, reader: JsonReader, indicator: JsonFieldReader) {
        reader.beginObject()
        while (reader.hasNext()) {
            // The indicator consumes the field name and returns the key that readField switches
            // on.
            readField(gson, reader, indicator.read(reader))
        }
        reader.endObject()
    }

    @Throws(IOException::class)
    protected fun writeFields(gson: Gson, writer: JsonWriter, direction: JsonFieldWriter) {
        direction.writeName(writer, 15)
        writer.value(this.confirmed)
        direction.writeName(writer, 95)
        // The long value is written through an adapter obtained from AdapterLookup for the
        // primitive long type.
        AdapterLookup.read(gson, Long::class.javaPrimitiveType, this.created).write(writer, this.created)
        if ((this as Any) !== this.ref) {
            direction.writeName(writer, 0)
            writer.value(ref)
        }
    }

    @Throws(IOException::class)
    fun write(gson: Gson, writer: JsonWriter, direction: JsonFieldWriter) {
        writer.beginObject()
        writeFields(gson, writer, direction)
        writer.endObject()
    }

    // Reads the value of the field identified by the numeric key i
    @Throws(IOException::class)
    protected fun readField(gson: Gson, reader: JsonReader, i: Int) {
        // Non-null exactly when the next token is not a JSON null.
        val numNull = if (reader.peek() != JsonToken.NULL) 1 else null
        if (i != 59) {
            if (i != 81) {
                if (i != 111) {
                    // Unknown keys have their value skipped so the reader stays positioned at the
                    // next name.
                    reader.skipValue()
                } else if (numNull != null) {
                    confirmed = gson.getAdapter(Boolean::class.javaObjectType).read(reader)
                } else {
                    // For confirmed and created, a JSON null is consumed but the current value is
                    // kept.
                    reader.nextNull()
                }
            } else if (numNull != null) {
                created = gson.getAdapter(Long::class.javaObjectType).read(reader)
            } else {
                reader.nextNull()
            }
        } else if (numNull != null) {
            if (reader.peek() != JsonToken.BOOLEAN) {
                ref = reader.nextString()
            } else {
                // A boolean token is stored as its text, "true" or "false".
                ref = java.lang.Boolean.toString(reader.nextBoolean())
            }
        } else {
            // Unlike the other fields, a null for ref clears it.
            ref = null
            reader.nextNull()
        }
    }
}
