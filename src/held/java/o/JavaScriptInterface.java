/*
 * Gson type adapter that turns an Info object into a JSON object and back. write emits
 * recoveryCreated, tickets and v, takes each property name from the name writer by numeric index,
 * and hands the tickets list to a resolved adapter. read asks the indicator to map each property
 * name to an index, fills the matching field, and skips names it does not handle. A top-level JSON
 * null gives null in both directions.
 */
package o;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class JavaScriptInterface extends TypeAdapter implements GeneratedAdapter {
    private Gson gson;
    private CircularProgressIndicator indicator;
    private FieldNameWriter nameWriter;

    public JavaScriptInterface(Gson gson, CircularProgressIndicator indicator, FieldNameWriter namer) {
        this.gson = gson;
        this.indicator = indicator;
        this.nameWriter = namer;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        com.telteno.key.common.internal.pojo.Info info = (com.telteno.key.common.internal.pojo.Info) value;
        Gson gson = this.gson;
        FieldNameWriter namer = this.nameWriter;
        out.beginObject();
        // Property names come from the name writer by index rather than from string literals.
        if ((Object) info != info.recoveryCreated) {
            namer.writeName(out, 90);
            out.value(info.recoveryCreated);
        }
        if ((Object) info != info.tickets) {
            namer.writeName(out, 97);
            // The tickets list is written by the adapter that AdapterResolver returns for the
            // voucher descriptor and the list value.
            AdapterResolver.resolve(gson, new VoucherDescriptor(), info.tickets).write(out, info.tickets);
        }
        if ((Object) info != info.v) {
            namer.writeName(out, 80);
            out.value(info.v);
        }
        out.endObject();
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        com.telteno.key.common.internal.pojo.Info info = new com.telteno.key.common.internal.pojo.Info();
        Gson gson = this.gson;
        CircularProgressIndicator indicator = this.indicator;
        in.beginObject();
        while (in.hasNext()) {
            // The indicator consumes the next property name and yields an index: 20 selects
            // tickets, 27 recoveryCreated, 73 v, and any other index skips the value.
            int fieldIndex = indicator.read(in);
            // Checked before reading so that each field can take an explicit JSON null by storing
            // null and consuming the null token.
            boolean hasValue = in.peek() != JsonToken.NULL;
            if (fieldIndex != 20) {
                if (fieldIndex != 27) {
                    if (fieldIndex != 73) {
                        in.skipValue();
                    } else if (hasValue) {
                        // A JSON boolean is kept as its string form, so true becomes "true"; other
                        // tokens go through nextString, which also accepts numbers.
                        info.v = in.peek() == JsonToken.BOOLEAN ? Boolean.toString(in.nextBoolean()) : in.nextString();
                    } else {
                        info.v = null;
                        in.nextNull();
                    }
                } else if (hasValue) {
                    info.recoveryCreated = in.peek() == JsonToken.BOOLEAN ? Boolean.toString(in.nextBoolean()) : in.nextString();
                } else {
                    info.recoveryCreated = null;
                    in.nextNull();
                }
            } else if (hasValue) {
                info.tickets = (ArrayList) gson.getAdapter(new VoucherDescriptor()).read(in);
            } else {
                info.tickets = null;
                in.nextNull();
            }
        }
        in.endObject();
        return info;
    }
}
