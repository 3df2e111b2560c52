package o

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/** Local upload endpoint for the analytics tests: answers [status] and keeps each gunzipped batch with its headers. */
class AnalyticsTestServer(var status: Int = 200) : AutoCloseable {
    class Upload(val events: JSONArray, val apiKey: String?)

    val uploads = LinkedBlockingQueue<Upload>()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/events") { exchange ->
            val body = GZIPInputStream(exchange.requestBody).readBytes().toString(Charsets.UTF_8)
            uploads.add(Upload(JSONArray(body), exchange.requestHeaders.getFirst("X-Api-Key")))
            val reply = "{}".toByteArray()
            exchange.sendResponseHeaders(status, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }
    val url = "http://localhost:${server.address.port}/events"

    fun next(): Upload? = uploads.poll(10, TimeUnit.SECONDS)

    override fun close() = server.stop(0)
}
