/*
 * Holds one monitored, non-primary-contact PII entry made of a type, a display value and an
 * updated stamp, and moves it to and from JSON with Gson's streaming reader and writer. writeJson
 * puts the three strings into one object under numeric name ids, then lets writeFields add the
 * inherited fields. readJson walks each entry, sets its own fields by id and hands any other id to
 * readField.
 */
package com.telteno.idp.domain.model

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

import o.CircularProgressIndicator as FieldNameReader
import o.FieldNameWriter

class OtherPiiItem : Item {

    private var type: String? = null
    private var display: String? = null
    /**
     * Readable from outside, but set only by the constructor or readJson.
     */
    var updated: String? = null
        private set

    constructor(type: String, display: String, updated: String) : super() {
        this.type = type
        this.display = display
        this.updated = updated
    }

    /**
     * Leaves every field null until readJson fills them.
     */
    constructor() : super()

    override val isMonitored get() = true

    override val isPrimaryContact get() = false

    /**
     * Returns the text after the first "data_id:", or the whole string if that marker is absent;
     * for example, "data_id:42" gives "42". Throws NullPointerException while display is null.
     */
    val displayValue: String
        get() = display?.substringAfter("data_id:")!!

    /**
     * A null type reads as an empty string.
     */
    override val typeString: String
        get() = type.orEmpty()

        // Field names are written as numeric ids resolved by the name writer.
        @Throws(IOException::class)
        fun writeJson(gson: Gson, writer: JsonWriter, nameWriter: FieldNameWriter) {
            writer.beginObject()
            nameWriter.writeName(writer, 114)
            writer.value(display)
            nameWriter.writeName(writer, 2)
            writer.value(type)
            nameWriter.writeName(writer, 87)
            writer.value(updated)
            // Inherited fields must go inside the same object, so this call comes before
            // endObject.
            writeFields(gson, writer, nameWriter)
            writer.endObject()
        }
    
        // Field ids: 103 is updated, 46 is display, 52 is type; anything else is handed on.
        @Throws(IOException::class)
        fun readJson(gson: Gson, reader: JsonReader, nameReader: FieldNameReader) {
            reader.beginObject()
            while (reader.hasNext()) {
                val read = nameReader.read(reader)
                // Checked before any value is read, so a JSON null can be consumed with nextNull
                // and the reader stays aligned on the next name.
                val present = reader.peek() != JsonToken.NULL
                when (read) {
                     103 -> if (present) {
                        // A boolean token is stored as "true" or "false"; any other token goes
                        // through nextString.
                        updated = if (reader.peek() != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                    } else {
                        updated = null
                        reader.nextNull()
                    }
                     46 -> if (present) {
                        display = if (reader.peek() != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                    } else {
                        display = null
                        reader.nextNull()
                    }
                     52 -> if (present) {
                        type = if (reader.peek() != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                    } else {
                        type = null
                        reader.nextNull()
                    }
                    else -> readField(gson, reader, read)
                }
            }
            reader.endObject()
        }
    
}
