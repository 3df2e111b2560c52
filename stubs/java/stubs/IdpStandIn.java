// Stand-in for the ID-protection (IdP) backend: the breach-monitoring server whose address the
// Doorman hands out (idp_base_url) and that com.telteno.idp.data.datasource.IdpBackendApi calls.
// It runs on a loopback port and keeps, per user, the set-up state, the locale, the monitored
// items (e-mails and other personal data) and the licence's limits a test configures. Each user
// has a base URL of its own (url(user)), as the real backend tells users apart by their login.
// Started on the app's own setting (IdpStandIn(idp_base_url, user)) it serves that address, port
// and path, for one current user, so the app reaches it as it is configured.
// Scans match the user's items against the breaches of its data file idp_breaches.json, beside
// this one. A test can make any path answer with an error status. It forwards nothing anywhere.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A local IdP backend that keeps users, their monitored items and limits, and scans for breaches. */
public final class IdpStandIn implements AutoCloseable {
    /** The breach data set, read again on each scan; relative to the project directory. */
    public static final Path DATA = Paths.get("stubs", "java", "stubs", "idp_breaches.json");
    /** The personal-data kinds of the item lists, in the app's order; "emails" holds the e-mails. */
    private static final String[] KINDS = {"emails", "phone", "ssn", "cc_number", "passport_number",
            "bank_number", "drivers_license", "username"};

    /** One item stored for a user. */
    private static final class Item {
        final String kind;
        final String value;
        boolean primary;

        Item(String kind, String value) {
            this.kind = kind;
            this.value = value;
        }
    }

    /** What the backend keeps for one user. */
    private static final class User {
        boolean initialized;
        String locale;
        boolean feature = true;
        final Map<String, Integer> limits = new LinkedHashMap<>();
        final Map<String, Item> items = new LinkedHashMap<>();
        /** Breaches (ref + source) already handed out by a scan. */
        final Set<String> seen = new HashSet<>();
    }

    private final HttpServer server;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> defaultLimits = new LinkedHashMap<>();
    private final Map<String, Integer> errorStatus = new ConcurrentHashMap<>();
    private final Map<String, String> errorBody = new ConcurrentHashMap<>();
    /** The path served for the current user only (the app's idp_base_url), or null for per-user URLs. */
    private final String appPath;
    private final String current;
    private int next;
    /** How many requests were answered, errors included. */
    public volatile int calls;
    /** The body of the last request, as sent. */
    public volatile String lastBody = "";

    /** Starts serving on a free loopback port; new users get an allowance of five e-mails. */
    public IdpStandIn() throws IOException {
        this(0, "/idp/", null);
    }

    /**
     * Serves the address the app's setting names (idp_base_url, e.g. http://localhost:8091/idp/):
     * its port and path, for the one current user.
     */
    public IdpStandIn(String baseUrl, String user) throws IOException {
        this(URI.create(baseUrl).getPort(), URI.create(baseUrl).getPath(), user);
    }

    private IdpStandIn(int port, String path, String user) throws IOException {
        appPath = user == null ? null : path;
        current = user;
        defaultLimits.put("emails", 5);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, this::handle);
        server.start();
    }

    /** The base URL (idp_base_url form) for the given user. */
    public String url(String user) {
        return "http://localhost:" + server.getAddress().getPort() + "/idp/" + user + "/";
    }

    /** The base URL of the user "default". */
    public String url() {
        return url("default");
    }

    /** Sets the licence limit of one personal-data kind (e.g. "emails", "phone") for the user. */
    public synchronized IdpStandIn limit(String user, String kind, int limit) {
        user(user).limits.put(kind, limit);
        return this;
    }

    /** Sets whether the user's licence includes ID protection; without it every call answers 403 LICENSE_NO_FEATURE. */
    public synchronized IdpStandIn feature(String user, boolean on) {
        user(user).feature = on;
        return this;
    }

    /**
     * Makes requests to the path (e.g. "user/init") answer the status with an error body
     * {"error":{"code":code,"message":message}}, or with a body that is not JSON when code is null;
     * status 0 ends it.
     */
    public void fail(String path, int status, String code, String message) {
        if (status == 0) {
            errorStatus.remove(path);
            errorBody.remove(path);
            return;
        }
        errorStatus.put(path, status);
        if (code == null) {
            errorBody.put(path, "error " + status);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            JsonObject body = new JsonObject();
            body.add("error", error);
            errorBody.put(path, body.toString());
        }
    }

    /** Stores an item for the user as items/add would ("email", "phone", ...) and gives its ref, or null if refused. */
    public synchronized String add(String user, String type, String value) {
        JsonObject reply = add(user(user), kindOf(type), value);
        return reply.get("ok").getAsBoolean() ? reply.getAsJsonObject("data").get("ref").getAsString() : null;
    }

    /** Whether the user has run the set-up (user/init). */
    public synchronized boolean initialized(String user) {
        return user(user).initialized;
    }

    /** The locale the user last sent. */
    public synchronized String locale(String user) {
        return user(user).locale;
    }

    /** The values stored for the user, in the order added. */
    public synchronized List<String> items(String user) {
        List<String> values = new ArrayList<>();
        for (Item item : user(user).items.values()) {
            values.add(item.value);
        }
        return values;
    }

    private User user(String name) {
        return users.computeIfAbsent(name, n -> {
            User user = new User();
            user.limits.putAll(defaultLimits);
            return user;
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        lastBody = body;
        calls++;
        String rest = exchange.getRequestURI().getPath();
        // On the app's address every path is the current user's.
        rest = appPath == null ? rest.substring("/idp/".length()) : current + "/" + rest.substring(appPath.length());
        int slash = rest.indexOf('/');
        int status = 404;
        String reply = "{}";
        if (slash > 0 && "POST".equals(exchange.getRequestMethod())) {
            String path = rest.substring(slash + 1);
            Integer error = errorStatus.get(path);
            if (error != null) {
                status = error;
                reply = errorBody.get(path);
            } else {
                JsonObject request;
                try {
                    JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                    request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    request = null;
                }
                synchronized (this) {
                    User user = user(rest.substring(0, slash));
                    if (request == null) {
                        status = 400;
                    } else if (!user.feature) {
                        status = 403;
                        reply = "{\"error\":{\"code\":\"LICENSE_NO_FEATURE\",\"message\":\"licence without ID protection\"}}";
                    } else {
                        JsonObject answer = answer(user, path, request);
                        if (answer != null) {
                            status = 200;
                            reply = answer.toString();
                        }
                    }
                }
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one call, or null for an unknown path. */
    private JsonObject answer(User user, String path, JsonObject request) throws IOException {
        switch (path) {
            case "user/init":
                user.initialized = true;
                user.locale = string(request, "locale");
                return data(wrap("items_list", itemsList(user)));
            case "user/update-locale":
                user.locale = string(request, "locale");
                return data(wrap("items_list", itemsList(user)));
            case "items/list":
                return data(itemsList(user));
            case "items/add":
                return add(user, kindOf(string(request, "item_type")), string(request, "item"));
            case "email/monitor":
                return add(user, "emails", string(request, "email_addr"));
            case "items/remove":
            case "email/unmonitor": {
                String ref = string(request, "ref");
                return user.items.remove(ref) == null ? itemReply(user, false, "not_found", ref) : itemReply(user, true, "", ref);
            }
            case "email/resend-conf-email": {
                String ref = string(request, "ref");
                return user.items.containsKey(ref) ? itemReply(user, true, "", ref) : itemReply(user, false, "not_found", ref);
            }
            case "email/set-primary-contact": {
                String ref = string(request, "ref");
                Item chosen = user.items.get(ref);
                if (chosen == null || !"emails".equals(chosen.kind)) {
                    return itemReply(user, false, "not_found", ref);
                }
                for (Item item : user.items.values()) {
                    item.primary = item == chosen;
                }
                return itemReply(user, true, "", ref);
            }
            case "items/scan": {
                JsonArray found = new JsonArray();
                for (JsonObject breach : matches(user)) {
                    user.seen.add(breach.get("ref").getAsString() + "/" + breach.get("source_uuid").getAsString());
                    found.add(breach);
                }
                JsonObject scan = new JsonObject();
                scan.addProperty("timestamp", System.currentTimeMillis() / 1000);
                scan.add("scanres", found);
                JsonObject reply = data(scan);
                reply.addProperty("ok", true);
                reply.addProperty("error", "");
                return reply;
            }
            case "v2/items/get-breach-unseen": {
                JsonArray unseen = new JsonArray();
                for (JsonObject breach : matches(user)) {
                    JsonObject entry = new JsonObject();
                    boolean seen = user.seen.contains(breach.get("ref").getAsString() + "/" + breach.get("source_uuid").getAsString());
                    entry.addProperty("archived", false);
                    entry.add("date_of_breach", breach.get("date_of_breach"));
                    entry.addProperty("email_Sent", false);
                    entry.add("item_type", breach.get("item_type"));
                    entry.add("ref", breach.get("ref"));
                    entry.addProperty("scan_read", seen);
                    entry.addProperty("seen", seen);
                    entry.add("source_uuid", breach.get("source_uuid"));
                    unseen.add(entry);
                }
                return data(wrap("unseen_breaches", unseen));
            }
            case "v2/items/get-breach-updates": {
                // An update is needed when a breach of the user's items is newer than the one the app has.
                String since = string(request, "date_of_breach");
                boolean needed = false;
                for (JsonObject breach : matches(user)) {
                    needed |= breach.get("date_of_breach").getAsString().compareTo(since) > 0;
                }
                JsonObject flag = new JsonObject();
                flag.addProperty("update_needed", needed);
                return data(flag);
            }
            default:
                return null;
        }
    }

    /** Stores a new item if it is new and within the licence's limit of its kind. */
    private JsonObject add(User user, String kind, String value) {
        if (kind == null || value.isEmpty()) {
            return itemReply(user, false, "invalid_item", "");
        }
        int used = 0;
        for (Item item : user.items.values()) {
            if (item.kind.equals(kind)) {
                used++;
                if (item.value.equalsIgnoreCase(value)) {
                    return itemReply(user, false, "already_exists", "");
                }
            }
        }
        if (used >= user.limits.getOrDefault(kind, 0)) {
            return itemReply(user, false, "limit_reached", "");
        }
        String ref = "r" + (++next);
        user.items.put(ref, new Item(kind, value));
        return itemReply(user, true, "", ref);
    }

    private JsonObject itemReply(User user, boolean ok, String error, String ref) {
        JsonObject data = new JsonObject();
        data.addProperty("ref", ref);
        data.add("items_list", itemsList(user));
        JsonObject reply = data(data);
        reply.addProperty("ok", ok);
        reply.addProperty("error", error);
        return reply;
    }

    /** The user's items by kind and ref, with the licence's limits and what is used of them. */
    private JsonObject itemsList(User user) {
        JsonObject list = new JsonObject();
        JsonObject limits = new JsonObject();
        for (String kind : KINDS) {
            JsonObject items = new JsonObject();
            for (Map.Entry<String, Item> entry : user.items.entrySet()) {
                Item item = entry.getValue();
                if (!item.kind.equals(kind)) {
                    continue;
                }
                JsonObject json = new JsonObject();
                if ("emails".equals(kind)) {
                    json.addProperty("email_addr", item.value);
                    json.addProperty("monitored", true);
                    json.addProperty("is_primary_contact", item.primary);
                } else {
                    // Other personal data is shown only by its last four characters.
                    json.addProperty("type", kind);
                    json.addProperty("display", "data_id:***" + item.value.substring(Math.max(0, item.value.length() - 4)));
                    json.addProperty("updated", "1");
                }
                items.add(entry.getKey(), json);
            }
            list.add(kind, items);
            Integer limit = user.limits.get(kind);
            if (limit != null) {
                JsonObject allowance = new JsonObject();
                allowance.addProperty("limit", limit);
                allowance.addProperty("used", items.size());
                limits.add(kind, allowance);
            }
        }
        list.add("pii_limits", limits);
        return list;
    }

    /** The data set's breaches of the user's items, each carrying the item's ref and kind. */
    private List<JsonObject> matches(User user) throws IOException {
        JsonArray data;
        try (Reader in = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonArray();
        }
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, Item> entry : user.items.entrySet()) {
            Item item = entry.getValue();
            for (JsonElement element : data) {
                JsonObject breach = element.getAsJsonObject();
                if (kindOf(breach.get("item_type").getAsString()).equals(item.kind)
                        && normal(breach.get("item").getAsString()).equals(normal(item.value))) {
                    JsonObject copy = breach.deepCopy();
                    copy.remove("item");
                    copy.addProperty("ref", entry.getKey());
                    found.add(copy);
                }
            }
        }
        return found;
    }

    /** Values compare without case, and phone numbers by their digits only. */
    private static String normal(String value) {
        String lower = value.toLowerCase(Locale.ROOT).trim();
        return lower.contains("@") ? lower : lower.replaceAll("[^0-9a-z]", "");
    }

    /** The list key of an item_type ("email" is listed under "emails"); null if unknown. */
    private static String kindOf(String type) {
        if ("email".equals(type)) {
            return "emails";
        }
        for (String kind : KINDS) {
            if (kind.equals(type)) {
                return kind;
            }
        }
        return null;
    }

    private static String string(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject data(JsonElement value) {
        return wrap("data", value);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
