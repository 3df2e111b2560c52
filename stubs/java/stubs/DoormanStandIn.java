// Stand-in for the Doorman: the API-access server (DOORMAN_URL) that the app asks, at
// POST {DOORMAN_URL}tokens, for access to the backend APIs it needs (com.telteno.idp.data.
// datasource.doorman.DoormanBackendApi). It listens on the loopback port and path of the URL it is
// given and grants only the APIs a test registers with grant(name, serviceUrl), handing out that
// service URL; every other API asked for is listed as denied. A request without credentials (the
// app's "simple" body credentials or a Basic Authorization header) gets 401.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A local Doorman that grants the registered APIs their service URLs. */
public final class DoormanStandIn implements AutoCloseable {
    /** How long, in seconds, a grant is valid. */
    public static final int TTL = 3600;

    private final HttpServer server;
    private final Map<String, String> services = new ConcurrentHashMap<>();
    /** The API names of each request, in order. */
    public final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    /** Serves on the loopback port and under the path of doormanUrl (the DOORMAN_URL string). */
    public DoormanStandIn(String doormanUrl) throws IOException {
        URI uri = URI.create(doormanUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        String path = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        server.createContext(path + "tokens", this::tokens);
        server.start();
    }

    /** Grants the API of this name from now on, at the given service URL. */
    public DoormanStandIn grant(String api, String serviceUrl) {
        services.put(api, serviceUrl);
        return this;
    }

    private void tokens(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 400;
        JsonObject reply = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject credentials = request.has("credentials") && request.get("credentials").isJsonObject()
                    ? request.getAsJsonObject("credentials") : null;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            boolean signed = (auth != null && auth.startsWith("Basic "))
                    || (credentials != null && credentials.has("username")
                    && !credentials.get("username").getAsString().isEmpty());
            if (!"POST".equals(exchange.getRequestMethod()) || !request.has("request_apis")) {
                status = 400;
            } else if (!signed) {
                status = 401;
            } else {
                JsonObject allowed = new JsonObject();
                JsonArray denied = new JsonArray();
                for (String name : request.getAsJsonObject("request_apis").keySet()) {
                    requested.add(name);
                    String url = services.get(name);
                    if (url == null) {
                        denied.add(name);
                        continue;
                    }
                    JsonObject descriptor = new JsonObject();
                    descriptor.addProperty("ttl", TTL);
                    descriptor.addProperty("service_url", url);
                    JsonObject configurations = new JsonObject();
                    configurations.add("prod", descriptor);
                    allowed.add(name, configurations);
                }
                reply.add("allowed_apis", allowed);
                reply.add("denied_apis", denied);
                status = 200;
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
