/*
 * Gson adapter that turns an AutofillDataset into a JSON object holding one string-list member,
 * values, and back. Member names come from the injected mappers: the reader turns each name into
 * an int and keeps only 31, while the writer emits name 75.
 */
package o;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutofillDatasetTypeAdapter extends TypeAdapter implements GeneratedAdapter {

    private Gson gson;
    private FieldNameReader indicator;
    private FieldNameWriter nameWriter;

    @Override
    public final Object read(final JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        final AutofillDataset data = new AutofillDataset();
        final Gson context = this.gson;
        final FieldNameReader mapper = this.indicator;
        in.beginObject();
        while (in.hasNext()) {
            final int member = mapper.read(in);
            // Peeked before dispatch so that a JSON null for the kept member clears values instead
            // of reaching the list adapter.
            final boolean present = in.peek() != JsonToken.NULL;
            // Every other member, including unknown ones, is skipped, so extra fields in the input
            // are ignored.
            if (member != 31) {
                in.skipValue();
            } else if (present) {
                data.values = context.getAdapter(Converters$StringList.class).read(in);
            } else {
                data.values = null;
                // nextNull consumes the null token; without it the reader would stay on that value
                // and the next hasNext would fail.
                in.nextNull();
            }
        }
        in.endObject();
        return data;
    }

    @Override
    public final void write(final JsonWriter out, final Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        final AutofillDataset data = (AutofillDataset)value;
        final Gson context = this.gson;
        final FieldNameWriter mapper = this.nameWriter;
        out.beginObject();
        mapper.writeName(out, 75);
        // The adapter is chosen from the runtime value, and the member name is always written,
        // whatever data.values holds.
        RuntimeAdapters.forValue(context, Converters$StringList.class, data.values).write(out, data.values);
        out.endObject();
    }

    public AutofillDatasetTypeAdapter(final Gson context, final FieldNameReader mapper, final FieldNameWriter nameWriter) {
        super();
        this.gson = context;
        this.indicator = mapper;
        this.nameWriter = nameWriter;
    }
}
