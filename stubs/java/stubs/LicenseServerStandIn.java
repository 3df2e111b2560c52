/*
 * Binds a free loopback port chosen by the system, records each request path, reads and discards
 * the request body, and answers every request with the same JSON refusal; call start, then
 * baseUrl, then stop.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the licence server (licence verify, upgrade, token and voucher adoption,
 * attribution, CleverBridge) on a loopback port. It always refuses: a licence verify gets
 * result "error" with reason "license_not_valid", every other call HTTP 403. It never issues a
 * licence, key or credentials, so the app's own licence checks decide.
 */
public final class LicenseServerStandIn {
    public static final String REFUSAL =
            "{\"result\":\"error\",\"reason\":\"license_not_valid\",\"subscription_status\":\"inactive\"}";

    private final HttpServer server;
    /** Paths asked for, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());

    private LicenseServerStandIn(HttpServer server) {
        this.server = server;
    }

    public static LicenseServerStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LicenseServerStandIn standIn = new LicenseServerStandIn(server);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            standIn.paths.add(path);
            exchange.getRequestBody().readAllBytes();
            byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(path.endsWith("/license/verify") ? 200 : 403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return standIn;
    }

    /** Base URL (with a trailing slash) for HttpClient.setBaseUrl. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
