// Stand-in for the analytics event collector: the DataPipeline ingestion server that o.UploadTask
// posts the app's event batches to (gzipped JSON arrays, POST, analytics_upload_url). It runs on
// the loopback port and path of the URL it is given (the app's analytics_upload_url), unpacks and keeps every batch it receives with its request headers, and answers
// with the status a test gives it (200 by default). It forwards nothing anywhere.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A local event collector that records the uploaded batches. */
public final class EventCollectorStandIn implements AutoCloseable {
    /** One received upload: its events and the request headers the app sent with it. */
    public static final class Batch {
        public final JSONArray events;
        private final com.sun.net.httpserver.Headers headers;

        Batch(JSONArray events, com.sun.net.httpserver.Headers headers) {
            this.events = events;
            this.headers = headers;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The first event whose application_action.action_id or user_interaction.view_id is the name. */
        public JSONObject find(String name) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (event == null) {
                    continue;
                }
                JSONObject action = event.optJSONObject("application_action");
                JSONObject interaction = event.optJSONObject("user_interaction");
                if ((action != null && name.equals(action.optString("action_id")))
                        || (interaction != null && name.equals(interaction.optString("view_id")))) {
                    return event;
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    private final String url;
    private volatile int status = 200;
    /** Batches not yet taken by next(). */
    public final BlockingQueue<Batch> uploads = new LinkedBlockingQueue<>();
    /** Every batch received, in order. */
    public final List<Batch> received = new CopyOnWriteArrayList<>();

    /** Serves on the loopback port and path of uploadUrl (the app's analytics_upload_url). */
    public EventCollectorStandIn(String uploadUrl) throws IOException {
        URI uri = URI.create(uploadUrl);
        url = uploadUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
        server.start();
    }

    /** The upload URL it serves. */
    public String url() {
        return url;
    }

    /** The HTTP status later uploads are answered with. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The next batch received, waiting up to the given seconds; null if none came. */
    public Batch next(long seconds) throws InterruptedException {
        return uploads.poll(seconds, TimeUnit.SECONDS);
    }

    /** Waits up to the given seconds for a batch holding the named event and returns that event. */
    public JSONObject await(String name, long seconds) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (true) {
            long left = end - System.nanoTime();
            Batch batch = left > 0 ? uploads.poll(left, TimeUnit.NANOSECONDS) : null;
            if (batch == null) {
                return null;
            }
            JSONObject event = batch.find(name);
            if (event != null) {
                return event;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
        } else {
            try (InputStream in = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
                Batch batch = new Batch(new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)),
                        exchange.getRequestHeaders());
                received.add(batch);
                uploads.add(batch);
                code = status;
            } catch (JSONException | IOException e) {
                // A body that is not a gzipped JSON array is refused, as the collector would.
                code = 400;
            }
        }
        byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
