// Stand-in for the trading server's market: quotes, depth, trades, indices, tops and charts, all computed from the
// seed's symbols (previous close, order book levels, the day's trades) and from the trades that orders make here.
package stubserver

import java.time.LocalDateTime

class Fill(val resting: BookOrder, val qty: Int, val price: Double)

class Market(private val seed: Seed, private val clock: Clock) {
    val symbols = LinkedHashMap<String, SymbolSeed>()
    val trades = ArrayList<Trade>()
    private val books = HashMap<String, MutableList<BookOrder>>()
    private var tradeSeq = 0L
    private var bookSeq = 0L

    init {
        for (s in seed.symbols) {
            symbols[s.symbol] = s
            val book = ArrayList<BookOrder>()
            for ((side, levels) in listOf("B" to s.bids, "S" to s.asks)) {
                for (level in levels) {
                    val count = maxOf(1, level.getOrElse(2) { 1.0 }.toInt())
                    val qty = level[1].toInt()
                    for (i in 0 until count) {
                        book.add(BookOrder(++bookSeq, side, level[0], qty / count + if (i == 0) qty % count else 0, null))
                    }
                }
            }
            books[s.symbol] = book
        }
        val seeded = seed.symbols.flatMap { s ->
            s.trades.map { t -> Trade(0, s.symbol, s.exchange, clock.atToday(t[0].toString()), (t[1] as Number).toDouble(), (t[2] as Number).toInt(), t.getOrElse(3) { "B" }.toString()) }
        }.sortedBy { it.time }
        for (t in seeded) trades.add(Trade(++tradeSeq, t.symbol, t.exchange, t.time, t.price, t.qty, t.side))
    }

    fun symbol(key: String?): SymbolSeed? =
        if (key == null) null else symbols[key] ?: symbols.values.firstOrNull { it.symbolId == key || it.symbol.equals(key, ignoreCase = true) }

    /** The exchange of the id; a blank id (the app's exchangeId before a page is chosen) means the first exchange. */
    fun exchange(id: String?): Exchange? =
        if (id.isNullOrBlank() || id == "-1") seed.exchanges.firstOrNull() else seed.exchanges.firstOrNull { it.id.equals(id, ignoreCase = true) }

    fun isOpen(exchangeId: String): Boolean = exchange(exchangeId)?.status in setOf("0002", "0003", "0008")

    fun tradesOf(symbol: String): List<Trade> = trades.filter { it.symbol == symbol }

    fun last(s: SymbolSeed): Double = tradesOf(s.symbol).lastOrNull()?.price ?: s.prevClose

    fun minPrice(s: SymbolSeed): Double = round(s.prevClose * (1 - s.limitPercent / 100), s.precision)

    fun maxPrice(s: SymbolSeed): Double = round(s.prevClose * (1 + s.limitPercent / 100), s.precision)

    fun sector(s: SymbolSeed): Sector? = seed.sectors.firstOrNull { it.exchange == s.exchange && it.code == s.sector }

    // ---------------- order book ----------------

    private fun book(symbol: String): MutableList<BookOrder> = books.getOrPut(symbol) { ArrayList() }

    /** Price levels of one side, best first: price, number of orders, quantity. */
    fun levels(symbol: String, side: String): List<Triple<Double, Int, Int>> {
        val orders = book(symbol).filter { it.side == side && it.qty > 0 }
        val grouped = orders.groupBy { it.price }.map { (price, list) -> Triple(price, list.size, list.sumOf { it.qty }) }
        return if (side == "B") grouped.sortedByDescending { it.first } else grouped.sortedBy { it.first }
    }

    private fun sortedOrders(symbol: String, side: String): List<BookOrder> {
        val orders = book(symbol).filter { it.side == side && it.qty > 0 }
        return if (side == "B") orders.sortedWith(compareByDescending<BookOrder> { it.price }.thenBy { it.id })
        else orders.sortedWith(compareBy<BookOrder> { it.price }.thenBy { it.id })
    }

    /** "header>count>(price>orders>qty)*>count>(price>orders>qty)*": the depth string FragmentStockDetails parses. */
    fun mbp(s: SymbolSeed): String {
        val bids = levels(s.symbol, "B")
        val asks = levels(s.symbol, "S")
        val parts = ArrayList<String>()
        parts.add(s.symbol)
        parts.add(bids.size.toString())
        for (l in bids) parts.addAll(listOf(num(l.first, s.precision), l.second.toString(), l.third.toString()))
        parts.add(asks.size.toString())
        for (l in asks) parts.addAll(listOf(num(l.first, s.precision), l.second.toString(), l.third.toString()))
        return parts.joinToString(">")
    }

    /** The same layout with one entry per order (number of orders 1). */
    fun mbo(s: SymbolSeed): String {
        val bids = sortedOrders(s.symbol, "B")
        val asks = sortedOrders(s.symbol, "S")
        val parts = ArrayList<String>()
        parts.add(s.symbol)
        parts.add(bids.size.toString())
        for (o in bids) parts.addAll(listOf(num(o.price, s.precision), "1", o.qty.toString()))
        parts.add(asks.size.toString())
        for (o in asks) parts.addAll(listOf(num(o.price, s.precision), "1", o.qty.toString()))
        return parts.joinToString(">")
    }

    /** Matches an incoming order against the other side of the book, best price first; records each trade. */
    fun match(order: Order, limit: Double?): List<Fill> {
        val fills = ArrayList<Fill>()
        val other = if (order.side == "B") "S" else "B"
        var left = order.remaining
        for (resting in sortedOrders(order.symbol, other)) {
            if (left <= 0) break
            if (resting.order?.orderId == order.orderId) continue
            if (limit != null && (if (order.side == "B") resting.price > limit else resting.price < limit)) break
            val qty = minOf(left, resting.qty)
            resting.qty -= qty
            left -= qty
            fills.add(Fill(resting, qty, resting.price))
            trades.add(Trade(++tradeSeq, order.symbol, order.exchange, clock.now(), resting.price, qty, order.side))
        }
        book(order.symbol).removeAll { it.qty <= 0 }
        return fills
    }

    fun rest(order: Order, price: Double): BookOrder {
        val entry = BookOrder(++bookSeq, order.side, price, order.remaining, order)
        book(order.symbol).add(entry)
        return entry
    }

    fun removeFromBook(order: Order) {
        book(order.symbol).removeAll { it.order === order }
    }

    // ---------------- quotes ----------------

    fun quote(s: SymbolSeed): Obj {
        val list = tradesOf(s.symbol)
        val p = s.precision
        val last = list.lastOrNull()?.price ?: s.prevClose
        val open = list.firstOrNull()?.price ?: s.prevClose
        val high = list.maxOfOrNull { it.price } ?: last
        val low = list.minOfOrNull { it.price } ?: last
        val volume = list.sumOf { it.qty }
        val value = list.sumOf { it.qty * it.price }
        val buyValue = list.filter { it.side == "B" }.sumOf { it.qty * it.price }
        val change = if (list.isEmpty()) 0.0 else last - s.prevClose
        val changePerc = if (s.prevClose == 0.0) 0.0 else change / s.prevClose * 100
        val bids = levels(s.symbol, "B")
        val asks = levels(s.symbol, "S")
        val wkHigh = maxOf(s.wk52High, high)
        val wkLow = if (s.wk52Low == 0.0) low else minOf(s.wk52Low, low)
        val updated = (list.lastOrNull()?.time ?: clock.today().atStartOfDay()).format(ISO)
        val sector = sector(s)
        val capital = s.shares * last
        val mbp = mbp(s)
        val mbo = mbo(s)
        return obj(
            "SymbolID" to s.symbolId, "Symbol" to s.symbol,
            "SymbolNameE" to s.nameE, "SymbolNameA" to s.nameA, "SymbolNameEnglish" to s.nameE, "SymbolNameArabic" to s.nameA,
            "SNameEn" to s.nameE, "SNameAr" to s.nameA,
            "SectorCode" to s.sector, "SectorE" to (sector?.nameE ?: ""), "SectorA" to (sector?.nameA ?: ""),
            "Exchange" to s.exchange, "MarketType" to s.marketType, "CUR_CODE" to s.currency, "Precision" to p.toString(),
            "OpenPrice" to num(open, p), "ClosePrice" to num(s.prevClose, p), "LastTradePrice" to num(last, p),
            "HighPrice" to num(high, p), "LowPrice" to num(low, p), "TopPrice" to num(high, p),
            "AvgPrice" to num(if (volume == 0) 0.0 else value / volume, p),
            "MinPrice" to num(minPrice(s), p), "MaxPrice" to num(maxPrice(s), p),
            "NetChange" to num(change, p), "NetChangePerc" to num(changePerc, 2),
            "TotalVolume" to volume.toString(), "TotalValue" to num(value, 3), "Executed" to list.size.toString(),
            "LastTradeVolume" to (list.lastOrNull()?.qty ?: 0).toString(),
            "BuyCashFlowPerc" to num(if (value == 0.0) 0.0 else buyValue / value * 100, 2),
            "BidPrice" to num(bids.firstOrNull()?.first ?: 0.0, p), "BidVolume" to (bids.firstOrNull()?.third ?: 0).toString(),
            "OfferPrice" to num(asks.firstOrNull()?.first ?: 0.0, p), "OfferVolume" to (asks.firstOrNull()?.third ?: 0).toString(),
            "TotalBidVolume" to bids.sumOf { it.third }.toString(), "TotalOfferVolume" to asks.sumOf { it.third }.toString(),
            "DayRange" to num(low, p) + " - " + num(high, p),
            "wk52High" to num(wkHigh, p), "wk52Low" to num(wkLow, p), "wk52Range" to num(wkLow, p) + " - " + num(wkHigh, p),
            "Indicator" to (if (change > 0) "1" else if (change < 0) "-1" else "0"),
            "SymbolCapital" to num(capital, 3), "market_cap" to num(capital, 3),
            "PE" to (if (s.eps == 0.0) "0" else num(last / s.eps, 2)),
            "MBP" to mbp, "MBP_F" to mbp, "MBO" to mbo, "MBO_F" to mbo, "DepthByPrice" to mbp, "DepthBuyOrder" to mbo,
            "LastUpdateTime" to updated, "UpdateDateTime" to updated,
        )
    }

    private fun changePerc(s: SymbolSeed): Double {
        val list = tradesOf(s.symbol)
        return if (list.isEmpty() || s.prevClose == 0.0) 0.0 else (list.last().price - s.prevClose) / s.prevClose * 100
    }

    // ---------------- indices and exchange summary ----------------

    private fun members(exchangeId: String, sector: String?): List<SymbolSeed> =
        symbols.values.filter { it.exchange == exchangeId && (sector == null || it.sector == sector) }

    /** Index values after each trade of its members: (time, value); the first point is the previous close. */
    fun indexSeries(exchangeId: String, sector: String?): List<Pair<LocalDateTime, Double>> {
        val set = members(exchangeId, sector)
        val names = set.map { it.symbol }.toSet()
        val prevClose = if (sector == null) exchange(exchangeId)?.indexPrevClose ?: 0.0
        else seed.sectors.firstOrNull { it.exchange == exchangeId && it.code == sector }?.indexPrevClose ?: 0.0
        val base = set.sumOf { it.shares * it.prevClose }
        val price = HashMap<String, Double>()
        set.forEach { price[it.symbol] = it.prevClose }
        val series = ArrayList<Pair<LocalDateTime, Double>>()
        series.add(clock.today().atStartOfDay() to prevClose)
        for (t in trades) {
            if (t.symbol !in names) continue
            price[t.symbol] = t.price
            val cap = set.sumOf { it.shares * price[it.symbol]!! }
            series.add(t.time to if (base == 0.0) prevClose else prevClose * cap / base)
        }
        return series
    }

    fun indexRow(exchangeId: String, sector: String?, nameE: String, nameA: String, basic: Double): Obj {
        val series = indexSeries(exchangeId, sector)
        val prev = series.first().second
        val moves = series.drop(1).map { it.second }
        val current = moves.lastOrNull() ?: prev
        return obj(
            "CI_EXCHANGE" to exchangeId, "CI_SECTOR" to (sector ?: "0"), "CIE_DESC" to nameE, "CIA_DESC" to nameA,
            "CI_OPEN_INDEX" to num(moves.firstOrNull() ?: prev, 2), "CI_CURRENT_INDEX" to num(current, 2),
            "CI_HIGH_INDEX" to num(moves.maxOrNull() ?: prev, 2), "CI_LOW_INDEX" to num(moves.minOrNull() ?: prev, 2),
            "CI_CHG_INDEX" to num(current - prev, 2), "CI_CHG_PERC_INDEX" to num(if (prev == 0.0) 0.0 else (current - prev) / prev * 100, 2),
            "CI_BASIC_VALUE" to num(basic, 2),
        )
    }

    fun indices(exchangeId: String): List<Obj> {
        val ex = exchange(exchangeId) ?: return emptyList()
        val rows = arrayListOf(indexRow(ex.id, null, ex.indexNameE, ex.indexNameA, ex.indexBase))
        for (sec in seed.sectors.filter { it.exchange == ex.id }) rows.add(indexRow(ex.id, sec.code, sec.nameE, sec.nameA, ex.indexBase))
        return rows
    }

    fun summary(ex: Exchange): Obj {
        val series = indexSeries(ex.id, null)
        val prev = series.first().second
        val moves = series.drop(1).map { it.second }
        val current = moves.lastOrNull() ?: prev
        val set = members(ex.id, null)
        val list = trades.filter { it.exchange == ex.id }
        val value = list.sumOf { it.qty * it.price }
        val buyValue = list.filter { it.side == "B" }.sumOf { it.qty * it.price }
        val traded = set.filter { s -> list.any { it.symbol == s.symbol } }
        return obj(
            "ExchangeID" to ex.id, "ExchangeNameE" to ex.nameE, "ExchangeNameA" to ex.nameA, "ExchangeType" to ex.type,
            "StatusCode" to ex.status, "DepthAvailable" to ex.depthAvailable,
            "CurrentValue" to num(current, 2), "NetChange" to num(current - prev, 2),
            "NetChangePerc" to num(if (prev == 0.0) 0.0 else (current - prev) / prev * 100, 2),
            "High" to num(moves.maxOrNull() ?: prev, 2), "Low" to num(moves.minOrNull() ?: prev, 2),
            "TurnOver" to num(value, 3), "Volume" to list.sumOf { it.qty }.toString(), "TotalExecuted" to list.size.toString(),
            "SymbolsTraded" to traded.size.toString(),
            "SymbolsUP" to traded.count { changePerc(it) > 0 }.toString(),
            "SymbolsDown" to traded.count { changePerc(it) < 0 }.toString(),
            "SymbolsUnChange" to (set.size - traded.count { changePerc(it) != 0.0 }).toString(),
            "BuyCashFlowPerc" to num(if (value == 0.0) 0.0 else buyValue / value * 100, 2),
            "LastUpdateTime" to (list.lastOrNull()?.time ?: clock.now()).format(ISO),
        )
    }

    fun summaries(): List<Obj> = seed.exchanges.map { summary(it) }

    // ---------------- tops ----------------

    /** kind: gainer, loser, volume, value, active. Symbols of the exchange that traded, best first, at most [size]. */
    fun tops(exchangeId: String, kind: String, size: Int = 10): List<Obj> {
        val traded = members(exchange(exchangeId)?.id ?: return emptyList(), null).filter { tradesOf(it.symbol).isNotEmpty() }
        val sorted = when (kind) {
            "gainer" -> traded.filter { changePerc(it) > 0 }.sortedByDescending { changePerc(it) }
            "loser" -> traded.filter { changePerc(it) < 0 }.sortedBy { changePerc(it) }
            "volume" -> traded.sortedByDescending { s -> tradesOf(s.symbol).sumOf { it.qty } }
            "value" -> traded.sortedByDescending { s -> tradesOf(s.symbol).sumOf { it.qty * it.price } }
            else -> traded.sortedByDescending { tradesOf(it.symbol).size }
        }
        return sorted.take(size).map { quote(it) }
    }

    // ---------------- time and sales, charts ----------------

    private fun tradeRow(t: Trade, s: SymbolSeed, change: Double): Obj = obj(
        "Sequence" to t.seq.toString(), "Symbol" to s.symbol, "SymbolE" to s.nameE, "SymbolA" to s.nameA,
        "Exchange" to s.exchange, "MarketType" to s.marketType, "Price" to num(t.price, s.precision),
        "Volume" to t.qty.toString(), "Value" to num(t.qty * t.price, 3), "TradeTime" to t.time.format(COMPACT),
        "SellBuyFlag" to t.side, "NetChange" to num(change, s.precision),
        "NetChgPerc" to num(if (s.prevClose == 0.0) 0.0 else change / s.prevClose * 100, 2),
        "Precision" to s.precision.toString(), "LastUpdateTime" to t.time.format(ISO), "TrdNo" to "1",
    )

    /** Trades of a symbol (ResponseSymbol), newest first; from > 0 keeps sequences from it on; count > 0 limits. */
    fun symbolTrades(s: SymbolSeed, from: Int, count: Int): List<Obj> {
        var list = tradesOf(s.symbol).reversed()
        if (from > 0) list = list.filter { it.seq >= from }
        if (count > 0) list = list.take(count)
        return list.map { tradeRow(it, s, it.price - s.prevClose) }
    }

    /** The day's trades of a symbol grouped by price (ResponseSymbol with Volume, Value and TrdNo per price). */
    fun symbolSummary(s: SymbolSeed): List<Obj> =
        tradesOf(s.symbol).groupBy { it.price }.toSortedMap(compareByDescending { it }).map { (price, list) ->
            val row = tradeRow(list.last(), s, price - s.prevClose)
            row["Volume"] = list.sumOf { it.qty }.toString()
            row["Value"] = num(list.sumOf { it.qty * it.price }, 3)
            row["TrdNo"] = list.size.toString()
            row
        }

    /** Trades of an exchange (ResponseMarketT): from -1 gives the newest [count] newest first, from n the trades from sequence n on, oldest first. */
    fun marketTrades(exchangeId: String, from: Int, count: Int): List<Obj> {
        val id = exchange(exchangeId)?.id ?: return emptyList()
        val list = trades.filter { it.exchange == id }
        val chosen = if (from <= 0) list.reversed().let { if (count > 0) it.take(count) else it }
        else list.filter { it.seq >= from }.let { if (count > 0) it.take(count) else it }
        return chosen.map { t -> val s = symbols[t.symbol]!!; tradeRow(t, s, t.price - s.prevClose) }
    }

    /** Intraday points (ResponseIndexChart): one per trade of the symbol, within [from, to] when given. */
    fun symbolChart(s: SymbolSeed, from: LocalDateTime?, to: LocalDateTime?): List<Obj> =
        tradesOf(s.symbol).filter { (from == null || !it.time.isBefore(from.toLocalDate().atStartOfDay())) && (to == null || !it.time.toLocalDate().isAfter(to.toLocalDate())) }
            .map { obj("Date" to it.time.format(COMPACT), "Close" to num(it.price, s.precision), "Volume" to it.qty.toString()) }

    fun indexChart(exchangeId: String, sector: String?): List<Obj> {
        val id = exchange(exchangeId)?.id ?: return emptyList()
        return indexSeries(id, sector).drop(1).map { obj("Date" to it.first.format(COMPACT), "Close" to num(it.second, 2), "Volume" to "0") }
    }
}
