// Stand-in for the trading server's back office: accounts and their ledgers (cash and holdings are computed from
// the ledger lines), the risk check, orders placed, modified and cancelled, fills, portfolio, account summary,
// statements and transaction summaries.
package stubserver

import com.google.gson.JsonObject
import java.time.LocalDateTime

class Holding(val symbol: String) {
    var qty = 0
    var cost = 0.0
    var realised = 0.0
    var unsettled = 0
}

class Trading(private val seed: Seed, private val clock: Clock, private val market: Market) {
    val orders = ArrayList<Order>()
    /** Orders changed by the last operations, for the hub to notify; drained by the hub. */
    val changed = LinkedHashSet<Order>()
    private var nextOrderId = 700001
    private var nextDoc = 90001

    init {
        for (user in seed.users) for (so in user.orders) {
            val account = user.accounts.firstOrNull { it.accountId == so.accountId } ?: continue
            val s = market.symbol(so.symbol) ?: continue
            val order = Order()
            order.orderId = so.orderId.ifEmpty { (nextOrderId++).toString() }
            order.webCode = user.webCode
            order.account = account
            order.symbol = s.symbol
            order.exchange = s.exchange
            order.side = so.side
            order.price = so.price
            order.totalVolume = so.qty
            order.remaining = so.qty
            order.status = "A"
            order.validityCode = so.validityCode
            val entry = if (so.entryDate.isEmpty()) clock.today().atStartOfDay() else parseIso(so.entryDate)
            order.entryDate = entry.format(DASHED)
            order.modifyDate = order.entryDate
            order.validityDate = clock.today().atTime(23, 59, 59).format(DASHED)
            order.nin = user.nin
            order.trxnId = 1
            orders.add(order)
            market.rest(order, order.price)
        }
    }

    // ---------------- accounts and ledgers ----------------

    fun credit(e: Entry): Double = when (e.doc) {
        "RV" -> e.amount
        "OC" -> e.qty * e.price - e.commission
        "JV" -> maxOf(e.amount, 0.0)
        else -> 0.0
    }

    fun debit(e: Entry): Double = when (e.doc) {
        "PV" -> e.amount
        "OI" -> e.qty * e.price + e.commission
        "JV" -> maxOf(-e.amount, 0.0)
        else -> 0.0
    }

    private fun ledger(a: Account): List<Entry> = a.ledger.sortedBy { it.date }

    fun cash(a: Account): Double = a.ledger.sumOf { credit(it) - debit(it) }

    private fun settled(e: Entry): Boolean = !parseIso(e.date).toLocalDate().plusDays(seed.broker.settlementDays.toLong()).isAfter(clock.today())

    fun holdings(a: Account): Map<String, Holding> {
        val map = LinkedHashMap<String, Holding>()
        for (e in ledger(a)) {
            if (e.doc != "OI" && e.doc != "OC") continue
            val h = map.getOrPut(e.symbol) { Holding(e.symbol) }
            if (e.doc == "OI") {
                h.qty += e.qty
                h.cost += e.qty * e.price + e.commission
                if (!settled(e)) h.unsettled += e.qty
            } else {
                val avg = if (h.qty == 0) 0.0 else h.cost / h.qty
                h.cost -= avg * e.qty
                h.qty -= e.qty
                h.realised += e.qty * e.price - e.commission - avg * e.qty
                if (!settled(e)) h.unsettled -= e.qty
            }
        }
        return map
    }

    fun commission(value: Double): Double = if (value <= 0.0) 0.0 else maxOf(seed.broker.minCommission, value * seed.broker.commissionRate)

    fun openOrders(a: Account): List<Order> = orders.filter { it.account === a && it.status in OPEN }

    private fun blocked(o: Order): Double = if (o.side != "B") 0.0 else o.remaining * o.price + commission(o.remaining * o.price)

    fun blockedCash(a: Account, except: Order? = null): Double = openOrders(a).filter { it !== except }.sumOf { blocked(it) }

    fun buyPower(a: Account, except: Order? = null): Double = cash(a) + a.facility - blockedCash(a, except)

    fun availableShares(a: Account, symbol: String, except: Order? = null): Int =
        (holdings(a)[symbol]?.qty ?: 0) - openOrders(a).filter { it !== except && it.side == "S" && it.symbol == symbol }.sumOf { it.remaining }

    fun accountRow(user: User, a: Account): Obj {
        val ex = market.exchange(a.exchange)
        return obj(
            "AccountID" to a.accountId, "ClientID" to a.clientId, "MainClientID" to a.mainClientId,
            "ClientNameE" to a.nameE, "ClientNameA" to a.nameA, "MainClientNameE" to user.nameE, "MainClientNameA" to user.nameA,
            "AccType" to a.accType, "AccountDesc" to a.description, "CUR_CODE" to a.currency,
            "Exchange" to a.exchange, "Exchange_DESC_E" to (ex?.nameE ?: ""), "Exchange_DESC_A" to (ex?.nameA ?: ""),
            "IS_DEFAULT_ACC" to a.isDefault, "IS_MARGIN_ACC" to a.isMargin, "IS_INTER" to "N", "IS_Islamic" to a.isIslamic,
            "IS_SAMEDAY" to "N", "ALLOW_DERIV_TRADING" to "N", "POST_TO_COREBK" to false,
            "CL_BANK_ID" to a.bankId, "CL_BANK_ID2" to a.currentAccountBankId,
            "Email_Address" to user.email, "Mobile_NO" to user.mobile, "NIN" to user.nin,
        )
    }

    // ---------------- risk ----------------

    /** The reason an order would be refused, or null when it passes. */
    fun refusal(a: Account, s: SymbolSeed, side: String, orderType: String, qty: Int, price: Double, except: Order?): String? {
        if (qty <= 0) return "Quantity must be more than zero"
        if (orderType != "1" && (price < market.minPrice(s) || price > market.maxPrice(s)))
            return "Price " + num(price, s.precision) + " is outside the limits " + num(market.minPrice(s), s.precision) + " - " + num(market.maxPrice(s), s.precision)
        if (side == "B") {
            val at = if (orderType == "1") market.maxPrice(s) else price
            val value = qty * at + commission(qty * at)
            if (value > buyPower(a, except) + 1e-9) return "Insufficient buying power: order value " + num(value, 3) + ", buying power " + num(buyPower(a, except), 3)
        } else if (qty > availableShares(a, s.symbol, except)) {
            return "Insufficient shares: available " + availableShares(a, s.symbol, except)
        }
        return null
    }

    fun riskRow(user: User, a: Account, s: SymbolSeed?, side: String, orderType: String, qty: Int, price: Double, orderId: String): Obj {
        val existing = orders.firstOrNull { it.orderId == orderId && it.account === a }
        val reason = if (s == null || qty <= 0) null else refusal(a, s, side, orderType, qty, price, existing)
        val today = clock.today()
        val todays = a.ledger.filter { parseIso(it.date).toLocalDate() == today }
        val open = openOrders(a)
        val value = qty * price
        return obj(
            "Flag" to (if (reason == null) "0" else "1"), "FlagMsgE" to (reason ?: ""), "FlagMsgA" to (reason ?: ""),
            "BuyPower" to num(buyPower(a, existing), 3), "Cash" to num(cash(a), 3), "AvailBal" to num(cash(a) - blockedCash(a), 3),
            "Shares" to (if (s == null) "0" else availableShares(a, s.symbol, existing).toString()),
            "BuyOrders" to num(open.filter { it.side == "B" }.sumOf { it.remaining * it.price }, 3),
            "SellOrders" to num(open.filter { it.side == "S" }.sumOf { it.remaining * it.price }, 3),
            "BuyTrades" to num(todays.filter { it.doc == "OI" }.sumOf { it.qty * it.price }, 3),
            "SellTrades" to num(todays.filter { it.doc == "OC" }.sumOf { it.qty * it.price }, 3),
            "OrderValue" to num(value + commission(value), 3),
            "FacilitiesAmt" to num(a.facility, 3), "MarginAmnt" to num(if (a.isMargin) a.facility else 0.0, 3),
            "UnpostedDBTrxns" to "0", "UnpostedCRTrxns" to "0", "MSValidation" to "0", "Approval_Type" to "0",
            "OffLineOrderDate" to clock.now().format(COMPACT),
            "CLIENT_NAME_E" to a.nameE, "CLIENT_NAME_A" to a.nameA, "NIN" to user.nin, "BANK" to a.bank, "BANK_ACCOUNT_NO" to a.bankAccountNo,
            "AccountID" to a.accountId, "ClientID" to a.clientId, "broker_ID" to seed.broker.brokerId, "MemberID" to seed.broker.memberId,
        )
    }

    // ---------------- orders ----------------

    private fun qty(text: String?): Int = text?.replace(",", "")?.toDoubleOrNull()?.toInt() ?: 0

    /** sendAddOrderRequest: msgCode C10/C11 places, C14/C15 modifies, C18/C19/C26/C27 cancels. Returns an error text or null. */
    fun request(user: User, req: JsonObject): String? {
        val code = req.text("msgCode") ?: ""
        return when (code.uppercase()) {
            "C10", "C11" -> place(user, req)
            "C14", "C15" -> modify(user, req)
            "C18", "C19", "C26", "C27" -> cancel(user, req)
            else -> "Unknown message code $code"
        }
    }

    private fun findAccount(user: User, req: JsonObject): Account? {
        val accountId = req.text("AccountID")
        val clientId = req.text("ClientID")
        return user.accounts.firstOrNull { it.accountId == accountId } ?: user.accounts.firstOrNull { it.clientId == clientId }
    }

    private fun place(user: User, req: JsonObject): String? {
        val a = findAccount(user, req) ?: return "Unknown account"
        val s = market.symbol(req.text("Symbol")) ?: market.symbol(req.text("SymbolCode")) ?: return "Unknown symbol"
        val o = Order()
        o.orderId = (nextOrderId++).toString()
        o.webCode = user.webCode
        o.account = a
        o.symbol = s.symbol
        o.exchange = s.exchange
        o.side = if ((req.text("SellBuyFlag") ?: "B").uppercase().startsWith("S")) "S" else "B"
        o.orderType = if (req.text("OrderTypeCode") == "1") "1" else "2"
        o.price = if (o.orderType == "1") 0.0 else req.text("Price")?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        o.remaining = qty(req.text("Remaining")).takeIf { it > 0 } ?: qty(req.text("TotalVolume"))
        if (o.remaining <= 0) return "Quantity must be more than zero"
        o.totalVolume = o.remaining
        o.validityCode = req.text("ValidityCode")?.ifEmpty { null } ?: "0001"
        o.validityDate = req.text("ValidityDate")?.ifEmpty { null } ?: clock.today().atTime(23, 59, 59).format(DASHED)
        o.entryDate = clock.now().format(DASHED)
        o.modifyDate = o.entryDate
        o.minFillQty = req.text("MinFillQty") ?: "0"
        o.visibleQty = req.text("VisibleQty") ?: "0"
        o.nin = req.text("NIN")?.ifEmpty { null } ?: user.nin
        o.settType = req.text("Sett_Type") ?: ""
        o.custodianId = req.text("CustodianID") ?: ""
        o.ipAddress = req.text("IP_Address") ?: ""
        o.remark = req.text("Remark") ?: ""
        o.userId = user.uCode
        o.trxnId = 1
        val reason = refusal(a, s, o.side, o.orderType, o.remaining, o.price, null)
        orders.add(o)
        if (reason != null) {
            o.status = "R"
            o.rejectReason = reason
            changed.add(o)
            return null
        }
        o.status = "A"
        execute(o, s)
        return null
    }

    private fun userOrder(user: User, req: JsonObject): Order? {
        val id = req.text("OrderID") ?: return null
        return orders.firstOrNull { it.orderId == id && it.webCode == user.webCode }
    }

    private fun modify(user: User, req: JsonObject): String? {
        val o = userOrder(user, req) ?: return "Unknown order"
        if (o.status !in OPEN) return "Order " + o.orderId + " can no longer be modified"
        val s = market.symbol(o.symbol)!!
        val price = if (o.orderType == "1") 0.0 else req.text("Price")?.replace(",", "")?.toDoubleOrNull() ?: o.price
        val remaining = qty(req.text("Remaining")).takeIf { it > 0 } ?: (qty(req.text("TotalVolume")) - o.execQty)
        val reason = refusal(o.account!!, s, o.side, o.orderType, remaining, price, o)
        if (reason != null) return reason
        market.removeFromBook(o)
        o.price = price
        o.remaining = remaining
        o.totalVolume = o.execQty + remaining
        req.text("ValidityCode")?.takeIf { it.isNotEmpty() }?.let { o.validityCode = it }
        req.text("ValidityDate")?.takeIf { it.isNotEmpty() }?.let { o.validityDate = it }
        o.modifyDate = clock.now().format(DASHED)
        o.trxnId++
        execute(o, s)
        return null
    }

    private fun cancel(user: User, req: JsonObject): String? {
        val o = userOrder(user, req) ?: return "Unknown order"
        if (o.status !in OPEN) return "Order " + o.orderId + " can no longer be cancelled"
        market.removeFromBook(o)
        o.status = "C"
        o.modifyDate = clock.now().format(DASHED)
        o.trxnId++
        changed.add(o)
        return null
    }

    /** Matches the order while its exchange is open, applies the fills to both sides and rests what is left. */
    private fun execute(o: Order, s: SymbolSeed) {
        changed.add(o)
        if (market.isOpen(o.exchange)) {
            for (fill in market.match(o, if (o.orderType == "1") null else o.price)) {
                fill(o, fill.qty, fill.price)
                fill.resting.order?.let { fill(it, fill.qty, fill.price); changed.add(it) }
            }
        }
        if (o.remaining > 0) market.rest(o, if (o.orderType == "2") o.price else if (o.side == "B") market.maxPrice(s) else market.minPrice(s))
    }

    private fun fill(o: Order, qty: Int, price: Double) {
        val a = o.account!!
        val value = qty * price
        val comm = commission(value)
        o.execQty += qty
        o.remaining -= qty
        o.execValue += value
        o.commission += comm
        o.status = if (o.remaining == 0) "S" else "P"
        o.modifyDate = clock.now().format(DASHED)
        val e = Entry()
        e.date = clock.now().format(ISO)
        e.doc = if (o.side == "B") "OI" else "OC"
        e.docNo = (nextDoc++).toString()
        e.invoiceNo = e.docNo
        e.symbol = o.symbol
        e.qty = qty
        e.price = price
        e.commission = round(comm, 3)
        e.orderId = o.orderId
        e.remarkE = (if (o.side == "B") "Buy " else "Sell ") + qty + " " + o.symbol + " @ " + price
        e.remarkA = e.remarkE
        a.ledger.add(e)
    }

    fun orderRow(o: Order): Obj {
        val s = market.symbol(o.symbol)
        val p = s?.precision ?: 3
        return obj(
            "OrderID" to o.orderId, "IntOrderID" to o.orderId, "MarketOrderID" to o.orderId, "FIXOrderID" to o.orderId, "SmartOrderID" to "",
            "AccountID" to o.account!!.accountId, "ClientID" to o.account!!.clientId,
            "AccountNameE" to o.account!!.nameE, "AccountNameA" to o.account!!.nameA,
            "Symbol" to o.symbol, "SymbolCode" to (s?.symbolId ?: ""), "SymbolLongName" to (s?.nameE ?: ""), "IsinCode" to (s?.isin ?: ""),
            "Exchange" to o.exchange, "MarketTypeCode" to (s?.marketType ?: ""), "BookCode" to "0001",
            "BrokerID" to seed.broker.brokerId, "UserID" to o.userId, "OrigUserID" to o.userId,
            "SellBuyFlag" to o.side, "OrderTypeCode" to o.orderType, "Price" to num(o.price, p),
            "TotalVolume" to o.totalVolume.toString(), "ExecQty" to o.execQty.toString(), "Remaining" to o.remaining.toString(),
            "AvgExePrice" to num(if (o.execQty == 0) 0.0 else o.execValue / o.execQty, p),
            "OrderValue" to num(o.totalVolume * (if (o.orderType == "1" && s != null) market.last(s) else o.price), 3),
            "ExecOrderComm" to num(o.commission, 3), "OrdComm" to num(commission(o.totalVolume * o.price), 3),
            "StatusCode" to o.status, "RejectReason" to o.rejectReason, "Remark" to o.remark,
            "ValidityCode" to o.validityCode, "ValidityDate" to o.validityDate,
            "EntryDate" to o.entryDate, "ModifyDate" to o.modifyDate, "LastUpdateTime" to o.modifyDate,
            "MinFillQty" to o.minFillQty, "VisibleQty" to o.visibleQty, "NIN" to o.nin,
            "MinPrice" to (if (s == null) "0" else num(market.minPrice(s), p)), "MaxPrice" to (if (s == null) "0" else num(market.maxPrice(s), p)),
            "Precision" to p.toString(), "cur_code" to (s?.currency ?: ""), "OriginCode" to "2", "SourceCode" to "c",
            "Sett_type" to o.settType, "Sett_Type" to o.settType, "CustodianID" to o.custodianId, "IP_Address" to o.ipAddress,
            "TrxnID" to o.trxnId.toString(), "StopLossPx" to "0", "TP_price" to "0", "SL_price" to "0", "TR_price" to "0",
            "Max_TR_price" to "0", "TR_Price_is_perc" to "N", "BE_Price" to "0", "SPL_Order_flag" to "N",
            "ApprovalStatusCode" to "", "ApprovalTypeCode" to "0", "SenderCompanyID" to seed.broker.compInit, "LocalValue" to num(o.totalVolume * o.price, 3),
        )
    }

    /** sendOrders / GetOrdersList: the user's orders, newest first, narrowed by the filters that are not blank. */
    fun orderList(webCode: String, clientId: String?, exchange: String?, symbol: String?, orderId: String?, side: String?): List<Obj> {
        fun blank(t: String?) = t.isNullOrBlank() || t == "-1"
        return orders.filter { it.webCode == webCode }
            .filter { blank(clientId) || it.account!!.clientId == clientId || it.account!!.accountId == clientId }
            .filter { blank(exchange) || it.exchange.equals(exchange, ignoreCase = true) }
            .filter { blank(symbol) || it.symbol.equals(symbol, ignoreCase = true) }
            .filter { blank(orderId) || it.orderId == orderId }
            .filter { blank(side) || it.side == side!!.trim().take(1).uppercase() }
            .reversed().map { orderRow(it) }
    }

    // ---------------- portfolio and summaries ----------------

    fun accountsOf(user: User, mainClientId: String?, clientId: String?): List<Account> {
        fun blank(t: String?) = t.isNullOrBlank() || t == "-1"
        return user.accounts.filter { (blank(clientId) || it.clientId == clientId || it.accountId == clientId) && (blank(mainClientId) || it.mainClientId == mainClientId || !blank(clientId)) }
    }

    fun portfolio(accounts: List<Account>): List<Obj> {
        val rows = ArrayList<Obj>()
        for (a in accounts) {
            val all = holdings(a).values
            val realisedTotal = all.sumOf { it.realised }
            for (h in all) {
                if (h.qty <= 0) continue
                val s = market.symbol(h.symbol) ?: continue
                val last = market.last(s)
                val marketValue = h.qty * last
                val unrealised = marketValue - h.cost
                val sellComm = commission(marketValue)
                val sector = market.sector(s)
                rows.add(obj(
                    "ClientID" to a.clientId, "Symbol" to s.symbol, "Exchange" to s.exchange, "Precision" to s.precision.toString(),
                    "CompanyNameE" to s.nameE, "CompanyNameA" to s.nameA, "SectorE" to (sector?.nameE ?: ""), "SectorA" to (sector?.nameA ?: ""),
                    "TypeE" to "Equity", "TypeA" to "أسهم", "CurCode" to s.currency, "Rate" to 1.0, "CurrDiff" to "0",
                    "Qty" to h.qty, "QTY_T0" to h.unsettled, "QTY_T1" to 0, "QTY_T2" to 0,
                    "QTY_SETTLED" to h.qty - h.unsettled, "QTY_UNSETTLED" to h.unsettled,
                    "PCost" to round(h.cost / h.qty, 3), "PsValue" to round(h.cost, 3), "LocBookedPsValue" to round(h.cost, 3),
                    "EPrice" to last, "NValue" to round(marketValue, 3), "LocNValue" to round(marketValue, 3),
                    "PProf" to round(unrealised, 3), "PPerc" to round(if (h.cost == 0.0) 0.0 else unrealised / h.cost * 100, 2),
                    "PrClosePrice" to s.prevClose, "PrPriceDate" to clock.today().minusDays(1).atStartOfDay().format(ISO),
                    "Profit" to round(h.qty * (last - s.prevClose), 3),
                    "Total_Expected_Sell_Comm" to round(sellComm, 3), "Total_Expected_Profit_Loss" to round(unrealised - sellComm, 3),
                    "Total_Realized_Profit_Loss" to round(realisedTotal, 3), "Total_Net_Profit_Loss" to round(unrealised - sellComm + realisedTotal, 3),
                    "CustodianId" to null,
                ))
            }
        }
        return rows
    }

    fun accountSummary(a: Account): Obj {
        val hs = holdings(a).values
        val marketValue = hs.sumOf { h -> market.symbol(h.symbol)?.let { h.qty * market.last(it) } ?: 0.0 }
        val cost = hs.filter { it.qty > 0 }.sumOf { it.cost }
        val realised = hs.sumOf { it.realised }
        val cash = cash(a)
        val blocked = blockedCash(a)
        val unsettled = a.ledger.filter { (it.doc == "OI" || it.doc == "OC") && !settled(it) }.sumOf { credit(it) - debit(it) }
        return obj(
            "Balance" to num(cash, 3), "BlockedBalance" to num(blocked, 3), "BuyPower" to num(buyPower(a), 3),
            "RemainingBalance" to num(cash - blocked, 3), "Withdrowal" to num(maxOf(0.0, cash - blocked - maxOf(0.0, unsettled)), 3),
            "UnsettledBalance" to num(unsettled, 3), "MarketValue" to num(marketValue, 3), "HoldingCost" to num(cost, 3),
            "ExpectedProfitLoss" to num(marketValue - cost, 3), "RealisedProfitLoss" to num(realised, 3),
            "NetProfitLoss" to num(marketValue - cost + realised, 3), "QtyInHand" to hs.sumOf { it.qty }.toString(),
            "FacilityAmount" to num(a.facility, 3), "MarginAmount" to num(if (a.isMargin) a.facility else 0.0, 3),
            "CurrentMarginLimit" to num(if (a.isMargin) a.facility else 0.0, 3),
            "UnUtlizedMarginAmount" to num(if (a.isMargin) a.facility - maxOf(0.0, -cash) else 0.0, 3),
            "InterestRatePerc" to num(a.marginRate, 2), "MaintenanceMargin" to num(if (a.isMargin) marketValue * 0.5 else 0.0, 3),
            "MaintMArgin" to num(if (a.isMargin) marketValue * 0.5 else 0.0, 3), "UnpaidInterset" to "0.000",
        )
    }

    private fun statementRow(a: Account, date: LocalDateTime, doc: String, docNo: String, cr: Double, db: Double, balance: Double, e: Entry?): Obj {
        val s = e?.let { market.symbol(it.symbol) }
        return obj(
            "PostDate" to clock.wcf(date), "DocName" to doc, "DocNo" to docNo, "InvoiceNo" to e?.invoiceNo,
            "CR_AMT" to round(cr, 3), "DB_AMT" to num(db, 3), "Balance" to round(balance, 3),
            "Status" to "P", "RemarkE" to (e?.remarkE ?: ""), "RemarkA" to (e?.remarkA ?: ""),
            "Symbol" to (e?.symbol ?: ""), "SharePrice" to num(e?.price ?: 0.0, s?.precision ?: 3),
            "TotalComm" to num(e?.commission ?: 0.0, 3), "QTY" to (e?.qty ?: 0),
            "AvgPrice" to num(e?.price ?: 0.0, s?.precision ?: 3),
            "SettDate" to (if (e == null) "" else parseIso(e.date).plusDays(seed.broker.settlementDays.toLong()).format(ISO)),
            "ClientNameE" to a.nameE, "ClientNameA" to a.nameA, "CurNameA" to a.currency,
        )
    }

    /** Statement: an opening-balance row, the lines from..to (grouping 1 each line, 2 per day/doc/symbol, 3 per order), a closing-balance row. */
    fun statement(a: Account, from: LocalDateTime?, to: LocalDateTime?, grouping: Int): List<Obj> {
        val start = from?.toLocalDate()?.atStartOfDay() ?: LocalDateTime.MIN
        val end = to?.toLocalDate()?.plusDays(1)?.atStartOfDay() ?: LocalDateTime.MAX
        val lines = ledger(a)
        var balance = lines.filter { parseIso(it.date).isBefore(start) }.sumOf { credit(it) - debit(it) }
        val inRange = lines.filter { val d = parseIso(it.date); !d.isBefore(start) && d.isBefore(end) }
        val rows = arrayListOf(statementRow(a, from?.toLocalDate()?.atStartOfDay() ?: clock.today().atStartOfDay(), "OB", "", 0.0, 0.0, balance, null))
        val groups: Collection<List<Entry>> = when (grouping) {
            2 -> inRange.groupBy { Triple(it.date.take(10), it.doc, it.symbol) }.values
            3 -> inRange.groupBy { if (it.orderId.isEmpty()) it.docNo else it.orderId }.values
            else -> inRange.map { listOf(it) }
        }
        for (group in groups) {
            val first = group.first()
            val cr = group.sumOf { credit(it) }
            val db = group.sumOf { debit(it) }
            balance += cr - db
            val merged = Entry()
            merged.date = first.date; merged.doc = first.doc; merged.docNo = first.docNo; merged.symbol = first.symbol
            merged.invoiceNo = first.invoiceNo; merged.remarkE = first.remarkE; merged.remarkA = first.remarkA
            merged.qty = group.sumOf { it.qty }
            merged.commission = group.sumOf { it.commission }
            merged.price = if (merged.qty == 0) 0.0 else group.sumOf { it.qty * it.price } / merged.qty
            rows.add(statementRow(a, parseIso(first.date), first.doc, first.docNo, cr, db, balance, merged))
        }
        rows.add(statementRow(a, to?.toLocalDate()?.atStartOfDay() ?: clock.now(), "CB", "", 0.0, 0.0, balance, null))
        return rows
    }

    /** The trades of one symbol (or all when blank/-1) between the dates, with the running quantity. */
    fun transactionSummary(a: Account, symbolKey: String?, from: LocalDateTime?, to: LocalDateTime?): List<Obj> {
        val s = if (symbolKey.isNullOrBlank() || symbolKey == "-1") null else market.symbol(symbolKey)
        val start = from?.toLocalDate()?.atStartOfDay() ?: LocalDateTime.MIN
        val end = to?.toLocalDate()?.plusDays(1)?.atStartOfDay() ?: LocalDateTime.MAX
        val balance = HashMap<String, Int>()
        val avgCost = HashMap<String, Double>()
        val rows = ArrayList<Obj>()
        for (e in ledger(a)) {
            if (e.doc != "OI" && e.doc != "OC") continue
            if (s != null && e.symbol != s.symbol) continue
            val before = balance[e.symbol] ?: 0
            val cost = avgCost[e.symbol] ?: 0.0
            val buy = e.doc == "OI"
            val after = if (buy) before + e.qty else before - e.qty
            val profit = if (buy) 0.0 else e.qty * (e.price - cost) - e.commission
            avgCost[e.symbol] = if (buy && after > 0) (before * cost + e.qty * e.price + e.commission) / after else cost
            balance[e.symbol] = after
            val d = parseIso(e.date)
            if (d.isBefore(start) || !d.isBefore(end)) continue
            val sym = market.symbol(e.symbol)
            rows.add(obj(
                "CLIENT_ID" to a.clientId.toLongOrNull(), "COMP_ID" to sym?.symbolId?.toIntOrNull(), "Ticker_ID" to e.symbol,
                "EXCHANGE" to (sym?.exchange ?: ""), "SCE_LONG_NAME" to (sym?.nameE ?: ""), "SCA_LONG_NAME" to (sym?.nameA ?: ""),
                "E_DESC" to (if (buy) "Buy" else "Sell"), "A_DESC" to (if (buy) "شراء" else "بيع"),
                "B_QTY" to (if (buy) e.qty.toDouble() else 0.0), "S_QTY" to (if (buy) 0.0 else e.qty.toDouble()),
                "PRICE" to e.price, "BAL" to after.toDouble(), "TR_DATE" to clock.wcf(d),
                "B_total" to (if (buy) round(e.qty * e.price + e.commission, 3) else 0.0),
                "S_TOTAL" to (if (buy) 0.0 else round(e.qty * e.price - e.commission, 3)),
                "TOTAL" to round(e.qty * e.price, 3), "AV_COST" to round(avgCost[e.symbol]!!, 3),
                "SELL_COST" to (if (buy) 0.0 else round(e.qty * cost, 3)), "PROFIT" to round(profit, 3), "D_RESULT" to round(profit, 3),
                "INV_NO" to (e.invoiceNo ?: e.docNo), "Doc_code" to e.doc, "INV_REMARKS" to e.remarkA, "E_INV_REMARKS" to e.remarkE,
                "CUR_NAME" to (sym?.currency ?: ""), "E_CUR_NAME" to (sym?.currency ?: ""), "ShareCurrency" to (sym?.currency ?: ""),
                "Precision" to (sym?.precision ?: 3).toString(),
            ))
        }
        return rows
    }

    companion object {
        val OPEN = setOf("W", "A", "P")
    }
}
