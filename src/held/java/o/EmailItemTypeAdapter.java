/*
 * Gson adapter for EmailItem that hands the field work to EmailItem itself. It passes along the
 * Gson instance and either the name writer or the name lookup that it was built with.
 */
package o;

import com.telteno.idp.domain.model.EmailItem;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class EmailItemTypeAdapter extends TypeAdapter implements GeneratedAdapter {
    private Gson gson;
    private FieldNameLookup indicator;
    private FieldNameWriter direction;

    public EmailItemTypeAdapter(Gson gson, FieldNameLookup indicator,
                                FieldNameWriter direction) {
        this.gson = gson;
        this.indicator = indicator;
        this.direction = direction;
    }

    @Override
    public final void write(JsonWriter writer, Object object) throws IOException {
        EmailItem item = (EmailItem) object;
        // A null item is written as a JSON null rather than as an empty object.
        if (item != null) {
            item.writeJson(this.gson, writer,
                    this.direction);
        } else {
            writer.nullValue();
        }
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed with skipValue and read back as null, while anything else
        // becomes a fresh EmailItem filled by readJson.
        if (jsonReader.peek() != JsonToken.NULL) {
            EmailItem obj = new EmailItem();
            obj.readJson(this.gson, jsonReader, this.indicator);
            return obj;
        }
        jsonReader.skipValue();
        return null;
    }
}
