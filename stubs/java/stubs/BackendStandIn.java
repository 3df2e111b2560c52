// Stand-in for the Key backend (licence and vault backend, base URL resource backend_url).
// It keeps each account's vault blob (salt, encrypted info and encrypted entries, as the app sends
// them) with a revision, hands it back on get, and takes updates only against the revision they
// name, as the backend API does. A device of an account asks join_strict/put for a join code
// (a new one replaces the account's last); another device joins with it once on join_strict/get.
// It refuses every licence verification, adoption and upgrade:
// it never grants a licence, so the app's licence checks stay in force.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local HTTP Key backend on localhost that stores vaults for real and refuses every licence. */
public final class BackendStandIn implements AutoCloseable {

    /** One account's stored vault: the blob JSON as sent and the revision the server gave it. */
    public static final class Vault {
        public final int revision;
        public final String data;

        Vault(int revision, String data) {
            this.revision = revision;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final Map<String, Vault> vaults = new ConcurrentHashMap<>();
    /** Live join codes and the user each one joins. */
    private final Map<String, String> joinCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The paths of licence requests received, all of them refused. */
    public final List<String> licenceRequests = new CopyOnWriteArrayList<>();

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL as the app's backend_url resource gives it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The vault stored for a user, or null. */
    public Vault vault(String user) {
        return vaults.get(user);
    }

    private synchronized String answer(String path, JsonObject request) {
        String user = text(request, "user");
        Vault stored = user == null ? null : vaults.get(user);
        switch (path) {
            case "/api/1/get": {
                if (stored == null) {
                    return failed("not_found");
                }
                JsonObject reply = ok();
                reply.addProperty("revision", stored.revision);
                // Nothing is sent when the client already has this revision.
                if (!String.valueOf(stored.revision).equals(text(request, "have"))) {
                    reply.addProperty("data", stored.data);
                }
                return reply.toString();
            }
            case "/api/1/put": {
                if (user == null || text(request, "data") == null) {
                    return failed("inv_req");
                }
                if (stored != null) {
                    return failed("exists");
                }
                vaults.put(user, new Vault(1, text(request, "data")));
                return revision(1);
            }
            case "/api/1/upd": {
                if (stored == null) {
                    return failed("not_found");
                }
                // An update names the revision it was made on; against an older one it is refused,
                // and the client fetches, merges and sends the merged vault again.
                JsonElement oldrev = request.get("oldrev");
                if (oldrev == null || oldrev.getAsInt() != stored.revision || text(request, "data") == null) {
                    return failed("inv_rev_old");
                }
                vaults.put(user, new Vault(stored.revision + 1, text(request, "data")));
                return revision(stored.revision + 1);
            }
            case "/api/1/join_strict/put": {
                if (user == null || user.isEmpty()) {
                    return failed("inv_req");
                }
                joinCodes.values().remove(user);
                String code = String.format("%06d", random.nextInt(1000000));
                joinCodes.put(code, user);
                JsonObject reply = ok();
                reply.addProperty("token", code);
                return reply.toString();
            }
            case "/api/1/join_strict/get": {
                // On join the user field carries the code; each code joins one device.
                String joined = user == null ? null : joinCodes.remove(user);
                if (joined == null) {
                    return failed("not_found");
                }
                JsonObject reply = ok();
                reply.addProperty("user", joined);
                return reply.toString();
            }
            case "/api/1/license/verify": {
                licenceRequests.add(path);
                JsonObject reply = new JsonObject();
                reply.addProperty("result", "failed");
                reply.addProperty("reason", "license_not_valid");
                return reply.toString();
            }
            case "/api/1/license/adopt":
            case "/api/1/license/upgrade":
            case "/api/1/keycode/adopt":
                licenceRequests.add(path);
                return failed("license_not_valid");
            default:
                return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject request;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        String reply = answer(exchange.getRequestURI().getPath(), request);
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "ok");
        return reply;
    }

    private static String revision(int revision) {
        JsonObject reply = ok();
        reply.addProperty("revision", revision);
        return reply.toString();
    }

    private static String failed(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "failed");
        reply.addProperty("code", code);
        return reply.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
