/*
 * Each write returns a ValueWriter for chaining and may throw IOException.
 */
package app;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter writeBoolean(boolean value) throws IOException;
    ValueWriter writeString(String value) throws IOException;
}
