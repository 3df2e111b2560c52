/*
 * Gson adapter that writes a PIILimit as a JSON object holding its limit and used counts, and
 * reads one back. Field names go through the FieldNameWriter when writing, and when reading the
 * indicator lookup turns each name into an int id.
 */
package o;

import com.telteno.idp.domain.model.PIILimit;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class PIILimitTypeAdapter extends TypeAdapter implements GeneratedAdapter {
    private Gson gson;
    private CircularProgressIndicator indicator;
    private FieldNameWriter direction;

    public PIILimitTypeAdapter(Gson gson,
                               CircularProgressIndicator nameLookup,
                               FieldNameWriter nameWriter) {
        this.gson = gson;
        this.indicator = nameLookup;
        this.direction = nameWriter;
    }

    @Override
    public final void write(JsonWriter writer, Object object) throws IOException {
        PIILimit piiLimit = (PIILimit) object;
        if (piiLimit != null) {
            FieldNameWriter nameWriter = this.direction;
            // Writes limit first and then used, each as a name from the writer followed by an int
            // value.
            writer.beginObject();
            nameWriter.writeName(writer, 72);
            writer.value(Integer.valueOf(piiLimit.limit));
            nameWriter.writeName(writer, 37);
            writer.value(Integer.valueOf(piiLimit.used));
            writer.endObject();
            return;
        }
        writer.nullValue();
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() != JsonToken.NULL) {
            PIILimit piiLimit = new PIILimit();
            CircularProgressIndicator nameLookup = this.indicator;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Each key is resolved to an id: 110 fills limit, 8 fills used, and any other id
                // has its value skipped, so unknown keys are tolerated.
                int fieldId = nameLookup.read(jsonReader);
                // hasValue is checked before the value is consumed, so a JSON null for a known key
                // is read with nextNull and leaves that field as it was.
                boolean hasValue = jsonReader.peek() != JsonToken.NULL;
                if (fieldId != 8) {
                    if (fieldId != 110) {
                        jsonReader.skipValue();
                    } else if (hasValue) {
                        try {
                            piiLimit.limit = jsonReader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        jsonReader.nextNull();
                    }
                } else if (hasValue) {
                    try {
                        piiLimit.used = jsonReader.nextInt();
                    } catch (NumberFormatException e2) {
                        throw new JsonSyntaxException(e2);
                    }
                } else {
                    jsonReader.nextNull();
                }
            }
            jsonReader.endObject();
            return piiLimit;
        }
        // A top-level JSON null is consumed with skipValue and yields null instead of an empty
        // PIILimit.
        jsonReader.skipValue();
        return null;
    }
}
