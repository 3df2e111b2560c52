/*
 * Gson adapter that converts OtherPiiItem to and from JSON. It delegates to the item's own
 * writeJson and readJson and passes the shared Gson along with a separate helper for each
 * direction.
 */
package o;

import com.telteno.idp.domain.model.OtherPiiItem;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class OtherPiiItemTypeAdapter extends TypeAdapter implements GeneratedAdapter {
    private Gson gson;
    private CircularProgressIndicator indicator;
    private FieldNameWriter direction;

    public OtherPiiItemTypeAdapter(Gson gson, CircularProgressIndicator indicator, FieldNameWriter direction) {
        this.gson = gson;
        this.indicator = indicator;
        this.direction = direction;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Null is written as JSON null, and a JSON null is consumed and read back as null, so
        // writeJson and readJson never see a null item.
        if (value == null) {
            out.nullValue();
            return;
        }
        ((OtherPiiItem) value).writeJson(gson, out, direction);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        // Each read builds a fresh item and lets readJson fill it from the stream.
        OtherPiiItem instance = new OtherPiiItem();
        instance.readJson(gson, in, indicator);
        return instance;
    }

}
