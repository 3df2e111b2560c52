/*
 * Opens HTTP or HTTPS connections, reads their responses and reports connectivity. openConnection
 * sets fixed timeouts, turns off redirects and default caching, and on HTTPS installs a legacy
 * socket factory on old platform versions. readBytes then drains that connection's input stream
 * into memory. isNetworkAvailable queries ConnectivityManager after ensureInitialized.
 */
package app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** A fetcher for Http/s urls. */
public final class NetworkFetcher extends BaseFetcher {
    /** Custom {@link SSLSocketFactory}, only used below API 19. */
    private final SSLSocketFactory sslSocketFactory =
            Build.VERSION.SDK_INT < 19 ? new LegacySslSocketFactory() : null;

    public NetworkFetcher(FetcherHost contentResolver) {
        super(contentResolver);
    }

    @Override
    protected final boolean onInitialize() {
        return false;
    }

    public final boolean isNetworkAvailable() {
        ensureInitialized();
        ConnectivityManager cm =
                (ConnectivityManager) getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni;
        // Without permission to read network state this call throws SecurityException, which is
        // treated as offline instead of propagated.
        try {
            ni = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            ni = null;
        }
        // A null result means there is no active network.
        return ni != null && ni.isConnected();
    }

    private static byte[] readStream(HttpURLConnection conn) throws IOException {
        InputStream is = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Copies 1024-byte chunks and stops on the first read that returns no bytes, which is
            // -1 at end of stream.
            do {
                read = is.read(buffer);
                if (read > 0) {
                    os.write(buffer, 0, read);
                } else {
                    break;
                }
            } while (true);
            return os.toByteArray();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    protected final HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection url_connection = url.openConnection();
        // Schemes such as file or ftp produce other URLConnection types and are rejected here.
        if (!(url_connection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        SSLSocketFactory ssl_factory = this.sslSocketFactory;
        // The factory is non-null only below API 19, so newer platforms keep their default socket
        // factory.
        if (ssl_factory != null && url_connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) url_connection).setSSLSocketFactory(ssl_factory);
        }

        HttpURLConnection connection = (HttpURLConnection) url_connection;
        connection.setDefaultUseCaches(false);
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(61000); // slightly more than connectTimeout
        // Redirect responses reach the caller as they are instead of being followed.
        connection.setInstanceFollowRedirects(false);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Reads the entire response body of the given connection into a byte array.
     */
    static byte[] readBytes(NetworkFetcher fetcher, HttpURLConnection connection)
            throws IOException {
        return NetworkFetcher.readStream(connection);
    }
}
