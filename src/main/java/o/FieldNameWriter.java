/*
 * Implementations pass the writer's IOException through, so the adapter's own write fails with it.
 */
package o;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Writes the JSON name a generated Gson adapter refers to by numeric id (the write-side name table). */
public interface FieldNameWriter {

    void writeName(JsonWriter writer, int id) throws IOException;
}
