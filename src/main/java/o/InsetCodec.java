package o;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Read-side name table of the generated Gson adapters: turns the next JSON name into its numeric id (-1 when unknown, so it is skipped). */
public final class InsetCodec implements CircularProgressIndicator {

    private static final Map<String, Integer> IDS = new HashMap<>();

    static {
        // Item
        IDS.put("ref", 59);
        IDS.put("created", 81);
        IDS.put("confirmed", 111);
        // OtherPiiItem
        IDS.put("updated", 103);
        IDS.put("display", 46);
        IDS.put("type", 52);
        // PIILimit
        IDS.put("limit", 110);
        IDS.put("used", 8);
    }

    @Override
    public int read(JsonReader reader) throws IOException {
        Integer id = IDS.get(reader.nextName());
        return id != null ? id : -1;
    }
}
