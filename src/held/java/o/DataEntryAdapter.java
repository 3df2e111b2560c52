/*
 * Gson type adapter that converts DataEntry objects to and from JSON objects with three fields: a
 * name string, an enabled Boolean and a value string. Field names are not spelled out here. On
 * write, the FieldNameWriter emits each key from a numeric id. On read, the FieldNameReader turns
 * each key into an id, and that id picks the field to fill.
 */
package o;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class DataEntryAdapter extends TypeAdapter implements GeneratedAdapter {
    private Gson gson;
    private FieldNameReader fieldNameReader;
    private FieldNameWriter fieldWriter;

    public DataEntryAdapter(Gson gson2, FieldNameReader nameReader, FieldNameWriter nameWriter) {
        this.gson = gson2;
        this.fieldNameReader = nameReader;
        this.fieldWriter = nameWriter;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // A null entry is written as JSON null, not as an empty object.
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            DataEntry data = (DataEntry) obj;
            FieldNameWriter nameWriter = this.fieldWriter;
            jsonWriter.beginObject();
            String str = data.name;
            // Keys are written in the order name, enabled, value. JsonWriter writes a null name,
            // flag or value as JSON null.
            nameWriter.writeName(jsonWriter, 77);
            jsonWriter.value(data.name);
            Boolean bool = data.enabled;
            nameWriter.writeName(jsonWriter, 78);
            jsonWriter.value(data.enabled);
            String str2 = data.value;
            nameWriter.writeName(jsonWriter, 31);
            jsonWriter.value(data.value);
            jsonWriter.endObject();
        }
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // A top-level JSON null is consumed and yields null instead of an empty DataEntry.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.skipValue();
            return null;
        }
        DataEntry data = new DataEntry();
        Gson gson2 = this.gson;
        FieldNameReader nameReader = this.fieldNameReader;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            // Field names are mapped to numeric ids by the reader
            int fieldId = nameReader.readFieldId(jsonReader);
            // This flag decides between reading the value and storing null. A null token must
            // still be consumed with nextNull so the reader moves to the next key.
            boolean z = jsonReader.peek() != JsonToken.NULL;
            if (fieldId != 42) {
                if (fieldId != 56) {
                    if (fieldId != 99) {
                        // Keys with any other id are skipped, so unknown fields leave the entry
                        // unchanged.
                        jsonReader.skipValue();
                    } else if (z) {
                        data.enabled = (Boolean) gson2.getAdapter(Boolean.class).read(jsonReader);
                    } else {
                        data.enabled = null;
                        jsonReader.nextNull();
                    }
                } else if (z) {
                    // A boolean token is stored as its text, so true becomes the string "true".
                    // Every other token is read with nextString.
                    data.name = jsonReader.peek() != JsonToken.BOOLEAN ? jsonReader.nextString() : Boolean.toString(jsonReader.nextBoolean());
                } else {
                    data.name = null;
                    jsonReader.nextNull();
                }
            } else if (z) {
                data.value = jsonReader.peek() != JsonToken.BOOLEAN ? jsonReader.nextString() : Boolean.toString(jsonReader.nextBoolean());
            } else {
                data.value = null;
                jsonReader.nextNull();
            }
        }
        jsonReader.endObject();
        return data;
    }
}
