/*
 * Scans plugin configuration resources in order and returns the first line that is not blank and
 * not a comment, or null when no resource has one.
 */
package o;

import java.io.InputStream;
import java.net.URL;

import org.mockito.exceptions.base.MockitoException;

final class PluginFinder {
    private final PluginSource source;

    public PluginFinder(PluginSource source) {
        this.source = source;
    }

    final String findImplementation(Iterable<URL> resources) {
        // A resource holding only blank or comment lines falls through to the next one.
        for (URL resource : resources) {
            InputStream inputStream = null;
            try {
                inputStream = resource.openStream();
                new PluginFileReader();
                String pluginClass = null;
                for (String line : StreamUtils.readLines(inputStream)) {
                    // everything after '#' is a comment
                    int commentStart = line.indexOf('#');
                    if (commentStart != -1) {
                        // For example, "a.B  # note" becomes "a.B" after cutting and trimming.
                        line = line.substring(0, commentStart);
                    }
                    line = line.trim();
                    if (line.length() > 0) {
                        pluginClass = line;
                        break;
                    }
                }
                if (pluginClass != null) {
                    return pluginClass;
                }
            } catch (Exception e) {
                // Any failure while opening or reading a resource stops the whole search with a
                // MockitoException that names that resource.
                throw new MockitoException(new StringBuilder("Problems reading plugin implementation from: ").append(resource).toString(), e);
            } finally {
                try {
                    // Closing runs on every path, and a MockitoException from close is ignored so
                    // it cannot replace the result or the first error.
                    StreamUtils.close(inputStream);
                } catch (MockitoException ignored) {
                }
            }
        }
        return null;
    }
}
