// Stand-in for the breach news feed server (the vendor's news timeline that o.AlertFeed reads from
// the alert_feed_url resource). It serves the posts in alert_feed.json, the data file beside this
// one, as a JSON array (newest first) at /alerts on localhost; any other path answers 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** A local HTTP news feed on localhost that serves the posts of its data file. */
public final class AlertFeedStandIn implements AutoCloseable {
    /** The posts served, read again on each request; relative to the project directory. */
    public static final Path DATA = Paths.get("stubs", "java", "stubs", "alert_feed.json");

    private final HttpServer server;
    private boolean closed;

    /** Starts serving on the given port (0 for a free one). */
    public AlertFeedStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The feed's URL, in the form of the app's alert_feed_url resource. */
    public String url() { return "http://localhost:" + server.getAddress().getPort() + "/alerts"; }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod()) || !"/alerts".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(DATA);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** Takes the feed down: later requests find no server. */
    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            server.stop(0);
        }
    }
}
