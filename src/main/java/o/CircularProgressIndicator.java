/*
 * Single-method interface that yields an int from a Gson JsonReader and lets IOException
 * propagate.
 */
package o;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public interface CircularProgressIndicator {

    // Читает значение из JSON-потока
    int read(JsonReader reader) throws IOException;

}
