/*
 * Converts ErrorContainer to and from a JSON object with Gson's streaming API. Field names are
 * handled as numbers: write passes numeric ids to the writer helper, read gets numeric ids back
 * from the name reader and maps them onto code and message. Each direction uses its own ids.
 */
package o

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import o.CircularProgressIndicator as FieldNameReader
import o.GeneratedAdapter as GeneratedTypeAdapter

@Suppress("UNCHECKED_CAST")
public class ErrorDetailAdapter(private val gson: Gson, private val nameReader: FieldNameReader, private val writerHelper: FieldNameWriter) :
    TypeAdapter<ErrorContainer>(), GeneratedTypeAdapter {

    @Throws(IOException::class)
    public override fun write(writer: JsonWriter, value: ErrorContainer?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val o = value
        val direction = writerHelper
        writer.beginObject()
        // The object is compared with its own field, so each field is always written
         if ((o as Any) !== o.code) {
            // The code field is written before message, so the object always lists code first.
            direction.writeName(writer, 36)
            writer.value(o.code)
        }
         if ((o as Any) !== o.message) {
            direction.writeName(writer, 69)
            writer.value(o.message)
        }
        writer.endObject()
    }

    @Throws(IOException::class)
    public override fun read(reader: JsonReader): ErrorContainer? {
        // A top-level JSON null is consumed so the reader moves past it, and null is returned
        // instead of an empty container.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return null
        }
        val o = ErrorContainer()
        val nameReader = nameReader
        reader.beginObject()
        while (reader.hasNext()) {
            val field = nameReader.read(reader)
            // Peeked up front so a null token is consumed with nextNull and the field set to null,
            // since nextString would throw on a null token.
            val isNextNonNull = reader.peek() != JsonToken.NULL

            // Any id other than these two is skipped with skipValue, so unknown fields leave both
            // properties at null.
            when(field){
                71 -> {
                    when {
                        isNextNonNull -> {
                        // A boolean is stored as its text, for example true becomes "true", and a
                        // number also reaches nextString, which returns it as text.
                        if(reader.peek() == JsonToken.BOOLEAN)
                        {
                            o.code = reader.nextBoolean().toString()
                        }
                        else
                            o.code = reader.nextString()}
                        else -> o.code = null.also {
                            reader.nextNull()
                        }
                    }
                }
                97 -> {
                    when {
                        isNextNonNull ->{
                            if(reader.peek() == JsonToken.BOOLEAN)
                                o.message = reader.nextBoolean().toString()
                            else
                                o.message = reader.nextString()}
                        else -> o.message = null.also {
                            reader.nextNull()
                        }
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return o
    }
}
