/*
 * Maps the numeric field ids of the generated adapters to JSON member names and writes each name
 * to the JsonWriter.
 */
package o;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Write-side name table of the generated Gson adapters: writes the JSON name for a numeric id. */
public final class DirectionCodec implements FieldNameWriter {

    @Override
    public void writeName(JsonWriter writer, int id) throws IOException {
        writer.name(nameOf(id));
    }

    private static String nameOf(int id) {
        switch (id) {
            // Item
            case 0: return "ref";
            case 95: return "created";
            case 15: return "confirmed";
            // OtherPiiItem
            case 87: return "updated";
            case 114: return "display";
            case 2: return "type";
            // PIILimit
            case 72: return "limit";
            case 37: return "used";
            // An unknown id throws instead of writing some name, so a missing table entry shows up
            // on the first write that uses it.
            default: throw new IllegalArgumentException("No JSON name for id " + id);
        }
    }
}
