// Stand-in for the IAP server (IAPS) that registers store receipts and hands out licences.
// It lists only the products it is given, records each receipt the app registers and answers it
// with an empty registration: no licence is granted, so the app stays unpaid. It issues no
// vouchers, so it refuses (403) every voucher verify (app id vendor.key.voucher).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** A local HTTPS IAP server on localhost with a self-signed certificate made by keytool. */
public final class IapsStandIn implements AutoCloseable {
    private static final char[] PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    private final KeyStore keyStore;
    private volatile String productsJson = "{\"products\":{}}";
    /** The request bodies of registered purchases, as received. */
    public final List<String> receipts = new CopyOnWriteArrayList<>();
    /** The app id under which vouchers are verified. */
    public static final String VOUCHER_APP = "vendor.key.voucher";
    /** The request bodies of voucher verifies, as received (all refused). */
    public final List<String> vouchers = new CopyOnWriteArrayList<>();

    public IapsStandIn(int port) throws Exception {
        keyStore = selfSignedKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL as the app's IAPS_URL resource gives it. */
    public String url() { return "https://localhost:" + server.getAddress().getPort() + "/inapp/v1/app"; }

    /** Products on sale, as the server's product JSON map (store product id to kind and length). */
    public void setProducts(String productsMapJson) { productsJson = "{\"products\":" + productsMapJson + "}"; }

    /** A socket factory that trusts this server's certificate, for the client side. */
    public SSLSocketFactory clientSocketFactory() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {clientTrustManager()}, null);
        return context.getSocketFactory();
    }

    /** The trust manager behind clientSocketFactory, for clients that take both (OkHttp). */
    public X509TrustManager clientTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String reply;
        if (path.contains("/" + VOUCHER_APP + "/")) {
            // It issues no vouchers, so it knows none: every voucher verify is refused.
            vouchers.add(body);
            byte[] refusal = "{\"error\":\"voucher_not_valid\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(403, refusal.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(refusal);
            }
            return;
        } else if (path.endsWith("/product/") || path.endsWith("/product")) {
            reply = productsJson;
        } else if (path.endsWith("/purchase/") || path.endsWith("/purchase")) {
            receipts.add(body);
            // Registered, but no licence comes of it: the app stays unpaid.
            reply = "{}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static KeyStore selfSignedKeyStore() throws Exception {
        File file = File.createTempFile("iaps-standin", ".p12");
        file.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "iaps", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        file.delete();
        return store;
    }

    @Override
    public void close() { server.stop(0); }

    /** Runs the stand-in for the start command: java stubs.IapsStandIn [port] (8443 by default, as IAPS_URL). */
    public static void main(String[] args) throws Exception {
        IapsStandIn standIn = new IapsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("IAPS stand-in at " + standIn.url());
    }
}
