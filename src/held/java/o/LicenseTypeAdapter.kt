/*
 * Converts IdpLicense objects to and from JSON for Gson, using two injected helpers for property
 * names instead of literal strings. write emits each property name by passing an integer to
 * JsonNameWriter.writeName. read asks FieldIndexReader for an integer per incoming property and
 * dispatches on it. Most fields are nullable strings; currentTimeInMillis goes through a Gson
 * adapter for Function0<Long>.
 */
package o

import com.telteno.idp.domain.model.IdpLicense
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Gson type adapter for [IdpLicense]; field names are written and matched by index. */
class LicenseTypeAdapter(
    private val gson: Gson,
    private val indicator: FieldIndexReader,
    private val direction: JsonNameWriter,
) : TypeAdapter<IdpLicense>(), LicenseAdapterContract {

    /**
     * A null license becomes a bare JSON null; otherwise one object is written, with each value
     * preceded by the name that writeName picks for its integer argument.
     */
    override fun write(writer: JsonWriter, value: IdpLicense?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val license: IdpLicense = value
        val gson: Gson = gson
        val direction: JsonNameWriter = direction
        writer.beginObject()
        if ((license as Any) !== license.currentTimeInMillis) {
            direction.writeName(writer, 92)
            val currentTimeInMillis: Function0<Long>? = license.currentTimeInMillis
            // currentTimeInMillis is a function rather than a string, so it is serialized by an
            // adapter for the Function0<Long> type token instead of writer.value.
            adapterFor(gson, Function0LongTypeToken(), currentTimeInMillis).write(writer, currentTimeInMillis)
        }
        val feature: String? = license.feature
        direction.writeName(writer, 40)
        // JsonWriter.value with a null String writes JSON null, so a missing field still appears
        // under its name unless the writer is configured to drop nulls.
        writer.value(license.feature)
        val id: String? = license.id
        direction.writeName(writer, 8)
        writer.value(license.id)
        val subscriptionLength: String? = license.subscriptionLength
        direction.writeName(writer, 38)
        writer.value(license.subscriptionLength)
        val time: String? = license.time
        direction.writeName(writer, 70)
        writer.value(license.time)
        val verificationStatus: String? = license.verificationStatus
        direction.writeName(writer, 1)
        writer.value(license.verificationStatus)
        writer.endObject()
    }

    /**
     * JSON null yields null; otherwise a fresh IdpLicense is filled in, and any property absent
     * from the input leaves its field as constructed.
     */
    override fun read(reader: JsonReader): IdpLicense? {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return null
        }
        val license = IdpLicense()
        val gson: Gson = gson
        val indicator: FieldIndexReader = indicator
        reader.beginObject()
        while (reader.hasNext()) {
            val read1: Int = indicator.read(reader)
            // This is 1 for a present value and 0 for JSON null, checked before dispatch so each
            // branch knows whether to read a value or leave the null token for nextNull below.
            val i = if (reader.peek() != JsonToken.NULL) 1 else 0
            when (read1) {
                11 -> {
                    if (i != 0) {
                        val peek: JsonToken = reader.peek()
                        // A boolean token is accepted and stored as text, e.g. true becomes
                        // "true"; strings and numbers go through nextString, which returns a
                        // number as its literal text.
                        val nextString = if (peek != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                        license.subscriptionLength = nextString
                        // The value is already consumed, so continue skips the nextNull call after
                        // the when.
                        continue
                    } else {
                        // Leaving the branch without continue reaches nextNull, which consumes the
                        // null token.
                        license.subscriptionLength = null
                    }
                }
                23 -> {
                    if (i != 0) {
                        // The cast from the adapter's result is unchecked.
                        val read = gson.getAdapter(Function0LongTypeToken()).read(reader)
                        val function0 = read as Function0<Long>?
                        license.currentTimeInMillis = function0
                        continue
                    } else {
                        license.currentTimeInMillis = null
                    }
                }
                40 -> {
                    if (i != 0) {
                        val peek2: JsonToken = reader.peek()
                        val nextString2 = if (peek2 != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                        license.verificationStatus = nextString2
                        continue
                    } else {
                        license.verificationStatus = null
                    }
                }
                49 -> {
                    if (i != 0) {
                        val peek3: JsonToken = reader.peek()
                        val nextString3 = if (peek3 != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                        license.feature = nextString3
                        continue
                    } else {
                        license.feature = null
                    }
                }
                92 -> {
                    if (i != 0) {
                        val peek4: JsonToken = reader.peek()
                        val nextString4 = if (peek4 != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                        license.time = nextString4
                        continue
                    } else {
                        license.time = null
                    }
                }
                107 -> {
                    if (i != 0) {
                        val peek5: JsonToken = reader.peek()
                        val nextString5 = if (peek5 != JsonToken.BOOLEAN) reader.nextString() else reader.nextBoolean().toString()
                        license.id = nextString5
                        continue
                    } else {
                        license.id = null
                    }
                }
                else -> {
                    // skipValue consumes the whole value, nested objects included, and continue
                    // keeps nextNull from running on the next token.
                    reader.skipValue()
                    continue
                }
            }
            // This is reached only from a null branch and advances the reader to the next property
            // name.
            reader.nextNull()
        }
        reader.endObject()
        return license
    }
}
