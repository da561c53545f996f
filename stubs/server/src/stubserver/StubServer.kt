// Stand-in for the trading server the app talks to: one HTTP server on 127.0.0.1 serving the REST endpoints
// (Rest.kt), the real-time hub (Hub.kt) and the outside look-ups, with state built from the seed file.
// Tests: val server = StubServer.start(port = 0); server.port; server.reset(); server.stop().
// Process: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test -Dexec.args=8080
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Everything the requests read and change; rebuilt from the seed by reset(). */
class State(val seed: Seed) {
    val clock = Clock(ZoneId.of(seed.timeZone), seed.today?.let { LocalDate.parse(it) })
    val market = Market(seed, clock)
    val trading = Trading(seed, clock, market)
    val sessions = HashMap<String, User>()
    /** Ended sessions: their user, and true when a newer sign-in replaced them (false: logged off). */
    val endedSessions = HashMap<String, Pair<User, Boolean>>()
    /** Messages the server "sent": OTP codes, user names, e-mailed documents. */
    val outbox = ArrayList<Obj>()
    var nextRequestId = 5001
}

class StubServer private constructor(private val seedText: String, private val verbose: Boolean) {
    private val lock = Any()
    @Volatile lateinit var state: State
        private set
    val rest = Rest(this)
    val hub = Hub(this)
    val alerts = Alerts(this)
    private lateinit var http: HttpServer
    private lateinit var executor: ExecutorService

    val port: Int get() = http.address.port

    /** Drops every change (sessions, orders, lists, hub connections) and starts again from the seed. */
    fun reset() {
        synchronized(lock) {
            hub.closeAll()
            state = State(gson.fromJson(seedText, Seed::class.java))
            alerts.check()
        }
    }

    fun stop() {
        hub.closeAll()
        http.stop(0)
        executor.shutdownNow()
    }

    private fun decode(segment: String): String = URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8")

    private fun handle(ex: HttpExchange) {
        try {
            val segments = ex.requestURI.rawPath.split('/').drop(1).map { decode(it) }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }
            val cookie = Regex("\\.ASPXAUTH=([^;]+)").find(ex.requestHeaders.getFirst("Cookie") ?: "")?.groupValues?.get(1)
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = try {
                JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            } catch (e: Exception) {
                JsonObject()
            }
            if (verbose) println(ex.requestMethod + " " + ex.requestURI + if (text.isEmpty()) "" else " " + text)
            val hubAt = segments.indexOfFirst { it.equals("signalr", ignoreCase = true) }
            if (hubAt >= 0) {
                when (segments.last()) {
                    "connect" -> { hub.connect(ex, query, cookie); return }
                    "invoke" -> send(ex, synchronized(lock) { hub.invoke(query["id"], body) })
                    "abort" -> send(ex, hub.abort(query["id"]))
                    else -> send(ex, Reply(404, "{}"))
                }
                return
            }
            val reply = synchronized(lock) {
                segments.indices.asSequence().mapNotNull { i ->
                    rest.handle(segments[i], segments.drop(i + 1), query, body, cookie, ex.remoteAddress.address.hostAddress)
                        .takeUnless { it.code == 404 && it.body.contains("No endpoint") }
                }.firstOrNull()
            } ?: Reply(404, gson.toJson(obj("Message" to "No endpoint " + ex.requestURI.path)))
            send(ex, reply)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                send(ex, Reply(500, gson.toJson(obj("Message" to e.toString()))))
            } catch (ignored: Exception) {
            }
        }
    }

    private fun send(ex: HttpExchange, reply: Reply) {
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        reply.cookie?.let { ex.responseHeaders.add("Set-Cookie", it) }
        if (verbose) println("  -> " + reply.code + " " + reply.body.take(300))
        ex.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    companion object {
        /** Starts the server on 127.0.0.1:[port] (0 = a free port) with the seed file [seed] (default: the class path's stubserver/seed.json). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: File? = null, verbose: Boolean = false): StubServer {
            val text = seed?.readText() ?: StubServer::class.java.getResource("/stubserver/seed.json")!!.readText()
            val server = StubServer(text, verbose)
            server.reset()
            server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stubserver").also { it.isDaemon = true } }
            server.http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 50)
            server.http.executor = server.executor
            server.http.createContext("/") { server.handle(it) }
            server.http.start()
            return server
        }

        /** args: [port] [seed file]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.let { File(it) }, verbose = true)
            println("Stub server on http://127.0.0.1:" + server.port + "/ (REST under /NewEtradeService/, hub at /NewEtradeService/sr/signalr/hubs)")
            Thread.currentThread().join()
        }
    }
}
