// Stand-in for the trading server's real-time hub "MyHub" (the app's utils/SignalRServiceTrades.kt), on the protocol of
// the SignalR client stand-in in stubs/libs/microsoft/aspnet/signalr/client:
//   GET  <hub url>/connect?<query>   text/event-stream; "event: init" carries the connection id, then every push is
//                                    "data: {"H":"MyHub","M":<event>,"A":[<JSON text>]}"
//   POST <hub url>/invoke?id=<id>    {"H","M","A","I"} -> {"I","R":null} or {"I","E":<error>}
//   POST <hub url>/abort?id=<id>     ends the stream
// The user of a connection is the session of its .ASPXAUTH cookie (header or "key" query value), else its "webCode".
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class HubConnection(val id: String, val webCode: String, val session: String?) {
    val queue = LinkedBlockingQueue<String>()
    val watch = LinkedHashSet<String>()
    val depth = LinkedHashSet<String>()
    val statistics = LinkedHashSet<String>()
    @Volatile var open = true

    /** Pushes one event; its argument is JSON text, as the app's handlers (typed String) expect. */
    fun push(event: String, payload: Any?) {
        // Each push goes out as its own bare {"H","M","A"} frame. An ASP.NET SignalR server
        // instead wraps hub calls in a {"C":<cursor>,"M":[...]} envelope, which this stub never
        // sends.
        queue.add(gson.toJson(obj("H" to "MyHub", "M" to event, "A" to listOf(gson.toJson(payload)))))
    }
}

class Hub(private val server: StubServer) {
    private val connections = ConcurrentHashMap<String, HubConnection>()
    private val st get() = server.state

    fun closeAll() {
        for (c in connections.values) {
            c.open = false
            c.queue.add("")
        }
        connections.clear()
    }

    /** Serves the event stream of a new connection until it ends (runs on the request's thread). */
    fun connect(ex: HttpExchange, query: Map<String, String>, cookie: String?) {
        val session = cookie ?: Regex("ASPXAUTH=([^;&]+)").find(query["key"] ?: "")?.groupValues?.get(1)
        val c = HubConnection(UUID.randomUUID().toString(), query["webCode"] ?: "", session)
        connections[c.id] = c
        ex.responseHeaders.add("Content-Type", "text/event-stream; charset=utf-8")
        ex.responseHeaders.add("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        try {
            // The stream opens with an "init" event that carries the new connection id. An ASP.NET
            // SignalR server instead hands out the id from its negotiate request and starts its
            // server-sent-events stream with "data: initialized".
            out.write("event: init\ndata: ${c.id}\n\n".toByteArray())
            out.flush()
            while (c.open) {
                val message = c.queue.poll(15, TimeUnit.SECONDS)
                if (!c.open) break
                out.write((if (message == null) ":\n\n" else "data: $message\n\n").toByteArray(Charsets.UTF_8))
                out.flush()
            }
        } catch (e: IOException) {
        } finally {
            c.open = false
            connections.remove(c.id)
            try {
                ex.close()
            } catch (e: IOException) {
            }
        }
    }

    fun abort(id: String?): Reply {
        connections.remove(id ?: "")?.let { it.open = false; it.queue.add("") }
        return Reply(200, "{}")
    }

    private fun userOf(c: HubConnection): User? {
        if (c.session != null) st.sessions[c.session]?.let { return it }
        return st.seed.users.firstOrNull { it.webCode == c.webCode && c.webCode.isNotEmpty() }
    }

    private fun connectionsOf(webCode: String) = connections.values.filter { c -> userOf(c)?.webCode == webCode }

    /** One invocation: runs the method, queues its pushes, answers {"I","R"} or {"I","E"}. */
    fun invoke(id: String?, body: JsonObject): Reply {
        // Invocations arrive here as a JSON body on the id-keyed invoke request. An ASP.NET
        // SignalR server takes them as a form-encoded "data" field posted to its send request
        // along with a connection token.
        val c = connections[id ?: ""] ?: return Reply(404, gson.toJson(obj("E" to "Unknown connection")))
        val a = body.getAsJsonArray("A") ?: JsonArray()
        fun arg(i: Int): String = if (i < a.size()) a[i].str() else ""
        fun argInt(i: Int): Int = arg(i).toDoubleOrNull()?.toInt() ?: -1
        val u = userOf(c)
        val symbol = st.market.symbol(arg(0))
        val error: String? = when (val method = body.text("M") ?: "") {
            "GetPortfolio" -> if (u == null) "Not signed in" else { c.push("GetPortfolioInitial", st.trading.portfolio(st.trading.accountsOf(u, arg(0), arg(1)))); null }
            "GetPortfolioAll" -> if (u == null) "Not signed in" else { c.push("GetPortfolioInitial", st.trading.portfolio(u.accounts)); null }
            "sendTopGainerObject" -> { c.push(method, st.market.tops(arg(0), "gainer")); null }
            "sendTopLoserObject" -> { c.push(method, st.market.tops(arg(0), "loser")); null }
            "sendTopVolumeObject" -> { c.push(method, st.market.tops(arg(0), "volume")); null }
            "sendTopValueObject" -> { c.push(method, st.market.tops(arg(0), "value")); null }
            "sendMostActiveObject" -> { c.push(method, st.market.tops(arg(0), "active")); null }
            "GetSymbolTradesFullObjects", "getSymbolTradesFullObject" ->
                if (symbol == null) "Unknown symbol" else { c.push("getSymbolTradesFullObject", st.market.symbolTrades(symbol, argInt(1), argInt(2))); null }
            "sendSymbolTradesSummaryObject" -> if (symbol == null) "Unknown symbol" else { c.push(method, st.market.symbolSummary(symbol)); null }
            "SubscribeMarketWatchSymbols" -> {
                val list = if (a.size() > 1 && a[1].isJsonArray) a[1].asJsonArray.map { it.str() } else listOf(arg(1))
                for (s in list.mapNotNull { st.market.symbol(it) }) {
                    c.watch.add(s.symbol)
                    c.push("sendMarketWatchObject", st.market.quote(s))
                }
                null
            }
            "UnSubscribeMarketWatchSymbols" -> { c.watch.clear(); null }
            "SubscribeMDSymbol", "SubscribeFullMDSymbol" -> {
                val s = st.market.symbol(arg(1))
                if (s == null) "Unknown symbol" else { c.depth.add(s.symbol); c.push("sendMarketWatchObject", st.market.quote(s)); null }
            }
            "UnSubscribeMDSymbol", "UnSubscribeFullMDSymbol" -> { st.market.symbol(arg(1))?.let { c.depth.remove(it.symbol) }; null }
            "Disconnected" -> { c.watch.clear(); c.depth.clear(); c.statistics.clear(); null }
            "sendUserAlertsObject" -> { server.alerts.check(); if (u != null) deliverAlerts(u); null }
            "sendOrders" -> if (u == null) "Not signed in" else {
                val f = if (a.size() > 1 && a[1].isJsonObject) a[1].asJsonObject else JsonObject()
                c.push("sendOrders", st.trading.orderList(u.webCode, f.text("ClientID"), f.text("Exchange"), f.text("Symbol"), f.text("OrderID"), f.text("SellBuyFlag")))
                null
            }
            "sendAddOrderRequest" -> when {
                u == null -> "Not signed in"
                c.session != null && st.sessions[c.session] == null -> "The session has ended"
                a.size() < 2 || !a[1].isJsonObject -> "No order"
                else -> {
                    val before = st.market.trades.size
                    st.trading.request(u, a[1].asJsonObject).also { publish(before) }
                }
            }
            "sendOrderDetails" -> {
                val o = st.trading.orders.firstOrNull { it.orderId == arg(1) && it.webCode == u?.webCode }
                if (o == null) "Unknown order" else { c.push("sendOrderDetails", st.trading.orderRow(o)); null }
            }
            "sendSymbolDetails" -> if (symbol == null) "Unknown symbol" else { c.push(method, st.market.quote(symbol)); null }
            "getMarketTradesFullObject" -> { c.push(method, st.market.marketTrades(arg(0), argInt(1), argInt(2))); null }
            "SubscribeMarketStatistics" -> { st.market.exchange(arg(0))?.let { c.statistics.add(it.id) }; statistics(c, arg(0)); null }
            "getMarketStatistics" -> { statistics(c, arg(0)); null }
            "UnSubscribeMarketStatistics" -> { st.market.exchange(arg(0))?.let { c.statistics.remove(it.id) }; null }
            else -> "Unknown method $method"
        }
        return Reply(200, gson.toJson(if (error == null) obj("I" to body.text("I"), "R" to null) else obj("I" to body.text("I"), "E" to error)))
    }

    /** The market's statistics: its summary, every exchange summary, and its five top lists. */
    private fun statistics(c: HubConnection, exchangeId: String) {
        val ex = st.market.exchange(exchangeId) ?: return
        c.push("getMarketStatistics", st.market.summary(ex))
        c.push("sendExchangeMarketObject", st.market.summaries())
        c.push("sendTopGainerObject", st.market.tops(ex.id, "gainer"))
        c.push("sendTopLoserObject", st.market.tops(ex.id, "loser"))
        c.push("sendTopVolumeObject", st.market.tops(ex.id, "volume"))
        c.push("sendTopValueObject", st.market.tops(ex.id, "value"))
        c.push("sendMostActiveObject", st.market.tops(ex.id, "active"))
    }

    /** A news item published: added to the news, and every connection told that news arrived. */
    fun publishNews(n: News) {
        st.seed.news.add(n)
        for (c in connections.values) c.push("sendNotifyMarketNewsObject", n)
    }

    /** After an order request: order notifications to their owners, quotes to subscribers of traded symbols, statistics, alerts. */
    private fun publish(tradesBefore: Int) {
        for (o in st.trading.changed) {
            val row = st.trading.orderRow(o)
            for (c in connectionsOf(o.webCode)) c.push("sendNotifyOrderObject", row)
        }
        st.trading.changed.clear()
        val traded = st.market.trades.drop(tradesBefore)
        val symbols = traded.map { it.symbol }.toSet()
        val exchanges = traded.map { it.exchange }.toSet()
        for (c in connections.values) {
            for (s in symbols) if (s in c.watch || s in c.depth) c.push("sendMarketWatchObject", st.market.quote(st.market.symbols[s]!!))
            for (e in exchanges) if (e in c.statistics) statistics(c, e)
        }
        if (traded.isNotEmpty()) {
            server.alerts.check()
            for (u in st.seed.users) deliverAlerts(u)
        }
    }

    private fun deliverAlerts(u: User) {
        val targets = connectionsOf(u.webCode)
        if (targets.isEmpty()) return
        for (alert in u.alerts.filter { it.executed == "Y" && !it.delivered }) {
            alert.delivered = true
            val row = server.rest.alertRow(u, alert)
            for (c in targets) c.push("sendUserAlertsObject", row)
        }
    }
}

/** Price alerts: an alert fires once its parameter of the symbol's quote meets its condition. */
class Alerts(private val server: StubServer) {
    private val fields = mapOf(
        "MW_HIGH_PRICE" to "HighPrice", "MW_LAST_TRADE_PRICE" to "LastTradePrice", "MW_AVERAGE_PRICE" to "AvgPrice",
        "MW_TOTAL_VOLUME" to "TotalVolume", "MW_LOW_PRICE" to "LowPrice", "MW_LAST_TRADE_VOL" to "LastTradeVolume",
        "MW_NET_CHANGE" to "NetChange", "NET_CHANGE_PER" to "NetChangePerc", "MW_CLOSING_PRICE" to "ClosePrice",
        "MW_OPENING_PRICE" to "OpenPrice", "MW_MAX_PRICE" to "MaxPrice", "MW_MIN_PRICE" to "MinPrice",
    )

    private fun value(a: Alert): Double? {
        val s = server.state.market.symbol(a.symbol) ?: return null
        val q = server.state.market.quote(s)
        if (a.parameter.uppercase() == "MW_VOLUME_AVG") {
            val trades = q["Executed"].toString().toDouble()
            return if (trades == 0.0) 0.0 else q["TotalVolume"].toString().toDouble() / trades
        }
        return q[fields[a.parameter.uppercase()] ?: return null]?.toString()?.toDoubleOrNull()
    }

    fun check() {
        for (u in server.state.seed.users) for (a in u.alerts) {
            if (a.executed == "Y") continue
            val v = value(a) ?: continue
            val target = a.value.toDoubleOrNull() ?: continue
            val met = when (a.condition.uppercase()) {
                "E" -> v == target
                "NE" -> v != target
                "GT" -> v > target
                "GE" -> v >= target
                "LT" -> v < target
                "LE" -> v <= target
                else -> false
            }
            if (met) {
                a.executed = "Y"
                a.lastUpdate = server.state.clock.now().format(ISO)
            }
        }
    }

    fun message(a: Alert): String =
        a.symbol + " " + a.parameter + " " + a.condition + " " + a.value + if (a.message.isEmpty()) "" else ": " + a.message
}
