// Stand-in for the trading server's REST service (the app's utils/RetrofitInterface.kt under ".../NewEtradeService/"),
// plus the public-IP lookups ("/json", "/ip"), the IBAN check ("iban/") and the research page
// ("mobile-app-research.aspx"). Answers are computed from the state; JSON keys follow the app's model classes.
package stubserver

import com.google.gson.JsonObject
import java.security.SecureRandom

class Reply(val code: Int, val body: String, val cookie: String? = null)

class Rest(private val server: StubServer) {
    private val st get() = server.state
    private val random = SecureRandom()

    private fun ok(value: Any?, cookie: String? = null) = Reply(200, gson.toJson(value), cookie)
    private fun unauthorized() = Reply(401, gson.toJson(obj("Message" to "Unknown web code")))

    private var cookie: String? = null

    private class SessionEnded(val code: Int) : Exception()

    private fun findUser(webCode: String?): User? = st.seed.users.firstOrNull { it.webCode == webCode && !webCode.isNullOrEmpty() }

    /** The user of a web code; a request carrying that user's ended session gets 408 (signed in elsewhere) or 401 (logged off). */
    private fun user(webCode: String?): User? {
        val u = findUser(webCode)
        val ended = st.endedSessions[cookie ?: ""]
        if (u != null && ended != null && ended.first === u) throw SessionEnded(if (ended.second) 408 else 401)
        return u
    }

    private fun account(user: User, clientId: String?): Account? =
        user.accounts.firstOrNull { it.clientId == clientId || it.accountId == clientId }
            ?: if (clientId.isNullOrEmpty() || clientId == "-1") user.accounts.firstOrNull { it.isDefault == "Y" } ?: user.accounts.firstOrNull() else null

    /** name: the endpoint segment as sent; p: the segments after it; q: query values; body: the JSON body of a POST. */
    fun handle(name: String, p: List<String>, q: Map<String, String>, body: JsonObject, cookie: String?, remote: String): Reply {
        this.cookie = cookie
        return try {
            route(name, p, q, body, remote)
        } catch (e: SessionEnded) {
            Reply(e.code, gson.toJson(obj("Message" to "The session has ended")))
        }
    }

    private fun route(name: String, p: List<String>, q: Map<String, String>, body: JsonObject, remote: String): Reply {
        fun p(i: Int) = p.getOrElse(i) { "" }
        return when (name.lowercase()) {
            // ---- sign-in and session ----
            "userauthintications" -> login(body, otpStep = false)
            "registrationsotp" -> if (body.text("isAuthorizeOnly") == "Y") otpOnly(body) else login(body, otpStep = true)
            "userauthinticationadvance" -> identity(body)
            "forgotusername" -> forgotUsername(body)
            "resetusernameadvance" -> resetUserName(body)
            "resetpasswordadvance" -> resetPassword(body)
            "changespassword" -> changePassword(body)
            "getpasswordpolicy" -> ok(policyRow())
            "userslogoff" -> logOff(p(0))
            "heartbeat" -> heartBeat(p(0))
            "getserverdatetime" -> ok(st.clock.now().format(COMPACT))
            "getdeviceconfigs" -> ok(st.seed.deviceConfigs)
            "getcontactinfo" -> ok(st.seed.contactInfo)
            "getlookups" -> ok(st.seed.lookups.map { obj("ID" to it.id, "Type" to it.type, "DescE" to it.descE, "DescA" to it.descA) })
            "getuseraccounts" -> user(p(0))?.let { u -> ok(u.accounts.map { st.trading.accountRow(u, it) }) } ?: unauthorized()
            "getuserpermissionsbygroupid" -> permissions(p(0))
            "getrequireduserdocuments" -> user(p(0))?.let { documents(it, p(1), p(2)) } ?: unauthorized()
            // ---- market ----
            "getexchangesummary" -> ok(st.market.summaries())
            "getcompanieslookups" -> ok(st.market.symbols.values.map { company(it) })
            "getallprofileslookupsbyusercode" -> user(p(0))?.let { u -> ok(u.watchLists.map { profileRow(u, it) }) } ?: unauthorized()
            "getmarketwatchbyprofileid" -> user(p(1))?.let { u -> watchList(u, p(0)) } ?: unauthorized()
            "getallmarketwatchbysymbol" -> st.market.symbol(p(1))?.let { ok(st.market.quote(it)) } ?: Reply(404, gson.toJson(obj("Message" to "Unknown symbol")))
            "addmarketwatchprofilename" -> user(p(0))?.let { addWatchList(it, p(1)) } ?: unauthorized()
            "addmarketwatchprofilesymbol" -> user(p(2))?.let { addWatchSymbol(it, p(0), p(1)) } ?: unauthorized()
            "deletemarketwatchprofilesymbol" -> user(p(2))?.let { u -> ok(u.watchLists.firstOrNull { it.id == p(0) }?.symbols?.removeIf { s -> st.market.symbol(p(1))?.symbol == s } ?: false) } ?: unauthorized()
            "deletemarketwatchprofile" -> user(p(1))?.let { u -> ok(u.watchLists.removeIf { it.id == p(0) && it.isDefault != "Y" }) } ?: unauthorized()
            "getintradayindexchart" -> ok(st.market.indexChart(p(1), p(0).takeIf { it.isNotEmpty() && it != "0" && it != "-1" }))
            "getintradaysymbolchart" -> ok(st.market.symbol(p(0))?.let { st.market.symbolChart(it, null, null) } ?: emptyList<Obj>())
            "getintradaysymbolcharts" -> ok(st.market.symbol(p(0))?.let { st.market.symbolChart(it, parseAppDate(p(3)), parseAppDate(p(4))) } ?: emptyList<Obj>())
            "getmarketindicies" -> ok(st.market.indices(p(0)))
            "gettopgainerobject" -> ok(st.market.tops(p(0), "gainer"))
            "gettoploserobject" -> ok(st.market.tops(p(0), "loser"))
            "gettopvolumeobject" -> ok(st.market.tops(p(0), "volume"))
            "gettopvalueobject" -> ok(st.market.tops(p(0), "value"))
            "getmostactiveobject" -> ok(st.market.tops(p(0), "active"))
            "getallmarketnews" -> ok(st.seed.news.sortedByDescending { it.date }.map { newsRow(it) })
            "gettickernews" -> ok(st.seed.news.filter { it.symbol.equals(p(0), ignoreCase = true) }.sortedByDescending { it.date }.map { newsRow(it) })
            "getdfn_stockdata" -> st.market.symbol(p(1))?.let { ok(fundamentals(it)) } ?: Reply(404, gson.toJson(obj("Message" to "Unknown symbol")))
            "mobile-app-research.aspx" -> ok(st.seed.research.map { obj("section" to it.section, "items" to it.items) })
            "getadvisoryreports" -> ok(st.seed.advisoryReports.filter { it.type.equals(p(0), ignoreCase = true) && it.period == p(1) }.map { it.name })
            "getdailyreports" -> ok(st.seed.dailyReports.filter { it.type.equals(p(0), ignoreCase = true) }.map { it.name })
            // ---- trading ----
            "getrsikmanagment" -> risk(p)
            "calculatesshares" -> calculateShares(p)
            "getcustodiansbyclientid" -> ok(st.seed.custodians.map { obj("ID" to it.id, "Type" to it.type, "DescE" to it.descE, "DescA" to it.descA) })
            "getorderslist" -> user(p(1))?.let { ok(st.trading.orderList(it.webCode, p(0), null, null, null, null)) } ?: unauthorized()
            // ---- account ----
            "getaccsummary" -> user(p(4))?.let { u -> account(u, p(2))?.let { ok(st.trading.accountSummary(it)) } ?: ok(obj()) } ?: unauthorized()
            "getexpectedprofitloss" -> user(p(2))?.let { u -> ok(st.trading.portfolio(st.trading.accountsOf(u, p(0), p(1)))) } ?: unauthorized()
            "getstatmentofaccount" -> statement(p, 1)
            "getgroupedstatmentofaccount" -> statement(p, 2)
            "getgroupbyorderstatmentofaccount" -> statement(p, 3)
            "gettransactionsummary" -> user(p(3))?.let { u -> account(u, p(1))?.let { ok(st.trading.transactionSummary(it, p(2), parseAppDate(p(4)), parseAppDate(p(5)))) } ?: ok(emptyList<Obj>()) } ?: unauthorized()
            "senddocumentbyemail" -> sendDocument(p)
            "getaccounttransferinfo" -> user(body.text("WEB_CODE"))?.let { u -> transferInfo(u, account(u, body.text("CLIENT_ID"))) } ?: unauthorized()
            "getbanktransferinfo" -> user(p(0))?.let { u -> transferInfo(u, account(u, p(1))) } ?: unauthorized()
            "getbankiban" -> user(p(1))?.let { u -> ok(u.ibans.filter { p(0).isEmpty() || p(0) == "-1" || it["CLIENT_ID"] == p(0) }) } ?: unauthorized()
            "addbankiban" -> user(body.text("WEB_CODE"))?.let { addIban(it, body) } ?: unauthorized()
            "checkiban" -> ok(gson.toJson(iban(p(0))))
            "iban" -> ok(iban(q["iban"] ?: ""))
            "submitcrmrequestramz" -> user(body.text("WEB_CODE"))?.let { submitTransfer(it, body) } ?: unauthorized()
            "transferamountsec" -> user(body.text("WEB_CODE"))?.let { internalTransfer(it, body) } ?: unauthorized()
            "getb2brequests" -> user(p(0))?.let { u -> ok(u.transferRequests.filter { p(1).isEmpty() || p(1) == "-1" || it["MAIN_CLIENT_ID"] == p(1) }.reversed()) } ?: unauthorized()
            "cancelb2brequest" -> user(body.text("WEB_CODE"))?.let { cancelTransfer(it, body.text("REQ_ID")) } ?: unauthorized()
            "getnextrequestid" -> user(p(0))?.let { ok(st.nextRequestId) } ?: unauthorized()
            "getsharetransferlog" -> user(p(1))?.let { u -> ok(u.shareTransfers.filter { (p(0) == "-1" || it["REQUEST_ID"] == p(0)) && (p(2) == "-1" || p(2).isEmpty() || it["MAIN_CLIENT_ID"] == p(2)) }.reversed()) } ?: unauthorized()
            "qeshareinout" -> user(body.text("WebCode"))?.let { shareTransfer(it, body) } ?: unauthorized()
            // ---- alerts and notifications ----
            "addalerts" -> user(p(0))?.let { addAlert(it, p) } ?: unauthorized()
            "getalertbyusercode" -> user(p(0))?.let { u -> ok(u.alerts.map { alertRow(u, it) }) } ?: unauthorized()
            "deletealertbyalertid" -> user(p(0))?.let { u -> ok(u.alerts.removeIf { it.id == p(1) }) } ?: unauthorized()
            "getallpushnotificationsbyuser" -> user(p(0))?.let { u -> ok(u.notifications.filter { !it.deleted }.sortedByDescending { it.date }.map { notificationRow(u, it) }) } ?: unauthorized()
            "getallreadnotifications" -> user(p(0))?.let { u -> ok(u.notifications.filter { !it.deleted && it.isRead != "Y" }.map { notificationRow(u, it) }) } ?: unauthorized()
            "updatereadpushnotificationsflag" -> user(p(0))?.let { updateNotification(it, p(1), p(2)) } ?: unauthorized()
            // ---- outside services on the same server ----
            "json" -> ok(obj("query" to remote, "status" to "success"))
            "ip" -> ok(obj("origin" to remote))
            else -> Reply(404, gson.toJson(obj("Message" to "No endpoint $name")))
        }
    }

    // ---------------- sign-in ----------------

    private fun loginRow(u: User?, status: String, errorMsg: String = ""): Obj = obj(
        "Status" to status, "ErrorMsg" to errorMsg,
        "UserName" to (u?.userName ?: ""), "WebCode" to (u?.webCode ?: ""), "UCode" to (u?.uCode ?: ""),
        "UserType" to (u?.userType ?: ""), "GroupCode" to (u?.groupCode ?: ""), "BrokerID" to st.seed.broker.brokerId,
        "CompInit" to st.seed.broker.compInit, "CUR_CODE" to (u?.accounts?.firstOrNull()?.currency ?: ""),
        "Email" to (u?.email ?: ""), "MobileNo" to (u?.mobile ?: ""), "NameFullNameE" to (u?.nameE ?: ""), "NameFullNameA" to (u?.nameA ?: ""),
        "LastLoginDate" to (u?.lastLoginDate ?: ""), "IsFirstLogin" to "N", "IsAgreed" to "Y", "IsRenewed" to "Y", "IsEnableOMSPLUS" to "N",
        "SessionID" to (u?.session ?: ""), "OTP" to "", "TrialsNumber" to (u?.failedLogins ?: 0).toString(), "lockedSeconds" to "0",
        "RegistrationId" to "", "SubscriptionDaysNotify" to "0", "SubscriptionDaysRemaining" to "0", "SubscriptionFeeAmt" to "0",
        "SubscriptionFrom" to "", "SubscriptionTo" to "",
    )

    private fun newSession(u: User): String {
        val token = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { String.format("%02X", it) }
        u.session?.let { if (!u.demo) { st.sessions.remove(it); st.endedSessions[it] = u to true } }
        u.session = token
        st.sessions[token] = u
        u.lastLoginDate = st.clock.now().format(SLASHED)
        return ".ASPXAUTH=$token; path=/; HttpOnly"
    }

    private fun login(body: JsonObject, otpStep: Boolean): Reply {
        val name = Codec.decode(body.text("UserName"))
        val password = Codec.decode(body.text("Password"))
        val u = st.seed.users.firstOrNull { it.userName.equals(name, ignoreCase = true) } ?: return ok(loginRow(null, "-1"))
        if (u.locked) return ok(loginRow(null, "-6"))
        if (u.password != password) {
            u.failedLogins++
            if (u.failedLogins >= st.seed.maxFailedLogins && !u.demo) u.locked = true
            return ok(if (u.locked) loginRow(null, "-6") else loginRow(null, "-1", "Wrong password, ${st.seed.maxFailedLogins - u.failedLogins} tries left"))
        }
        u.failedLogins = 0
        if (otpStep) {
            if (body.text("TokenID") != u.otp) return ok(loginRow(null, "-2", "The code is not valid"))
        } else {
            if (u.otpOnLogin) {
                st.outbox.add(obj("to" to u.mobile, "kind" to "OTP", "text" to u.otp))
                return ok(loginRow(u, "-3"))
            }
            if (!u.demo && u.session != null && body.text("TokenID") != "1") return ok(loginRow(u, "-7"))
        }
        val cookie = newSession(u)
        return ok(loginRow(u, "0"), cookie)
    }

    /** The OTP step of the forgotten-credentials flow: checks the code of the user found by advancedAuth. */
    private fun otpOnly(body: JsonObject): Reply {
        val u = st.seed.users.firstOrNull { it.userName.equals(Codec.decode(body.text("UserName")), ignoreCase = true) }
            ?: return ok(loginRow(null, "-1", "Unknown user"))
        if (body.text("TokenID") != u.otp) return ok(loginRow(null, "-2", "The code is not valid"))
        u.otpPassed = true
        return ok(loginRow(u, "0"))
    }

    /** The user whose mobile or QID and NIN or e-mail match the request's (plain or encoded) values. */
    private fun byIdentity(body: JsonObject): User? {
        val first = listOfNotNull(body.text("Mobile"), body.text("ID")).map { Codec.decode(it) }.filter { it.isNotEmpty() }
        val second = listOfNotNull(body.text("NIN"), body.text("Email")).map { Codec.decode(it) }.filter { it.isNotEmpty() }
        return st.seed.users.firstOrNull { u ->
            !u.demo && first.any { it == u.mobile || it == u.qid } && second.any { it == u.nin || it.equals(u.email, ignoreCase = true) }
        }
    }

    private fun identity(body: JsonObject): Reply {
        val u = byIdentity(body) ?: return ok(loginRow(null, "-1").also { it["WebCode"] = "-1" })
        u.otpPassed = false
        st.outbox.add(obj("to" to u.mobile, "kind" to "OTP", "text" to u.otp))
        return ok(loginRow(u, "0"))
    }

    private fun forgotUsername(body: JsonObject): Reply {
        val u = byIdentity(body) ?: return ok(loginRow(null, "-1"))
        st.outbox.add(obj("to" to u.email, "kind" to "UserName", "text" to u.userName))
        return ok(loginRow(null, "0"))
    }

    private fun resetUserName(body: JsonObject): Reply {
        val u = st.seed.users.firstOrNull { it.userName.equals(Codec.decode(body.text("UserName")), ignoreCase = true) } ?: byIdentity(body)
        if (u == null || !u.otpPassed) return ok(loginRow(null, "-1", "The request is not verified"))
        val newName = Codec.decode(body.text("NewUser")).trim()
        if (newName.isEmpty()) return ok(loginRow(null, "-1", "Enter a user name"))
        if (st.seed.users.any { it !== u && it.userName.equals(newName, ignoreCase = true) }) return ok(loginRow(null, "-1", "The user name is taken"))
        u.userName = newName
        return ok(loginRow(u, "0"))
    }

    private fun resetPassword(body: JsonObject): Reply {
        val u = st.seed.users.firstOrNull { it.userName.equals(Codec.decode(body.text("UserName")), ignoreCase = true) } ?: byIdentity(body)
        if (u == null || !u.otpPassed) return ok(loginRow(null, "-1", "The request is not verified"))
        val password = Codec.decode(body.text("Password", "NewPassword"))
        policyError(password)?.let { return ok(loginRow(null, "-1", it)) }
        u.password = password
        u.locked = false
        u.failedLogins = 0
        u.otpPassed = false
        return ok(loginRow(u, "0"))
    }

    private fun changePassword(body: JsonObject): Reply {
        val u = user(body.text("WebCode")) ?: st.seed.users.firstOrNull { it.userName.equals(Codec.decode(body.text("UserName")), ignoreCase = true) }
            ?: return ok(obj("Status" to "-1", "ErrorMsg" to "Unknown user"))
        val old = Codec.decode(body.text("OldPassword"))
        val new = Codec.decode(body.text("Password"))
        val error = when {
            old != u.password -> "The old password is not correct"
            new != Codec.decode(body.text("Password2")) -> "The passwords do not match"
            new == old -> "The new password must differ from the old one"
            else -> policyError(new)
        }
        if (error != null) return ok(obj("Status" to "-1", "ErrorMsg" to error))
        u.password = new
        return ok(obj("Status" to "0", "ErrorMsg" to null, "UserName" to u.userName, "WebCode" to u.webCode))
    }

    private fun policyRow(): Obj {
        val p = st.seed.passwordPolicy
        return obj(
            "MINLENGTH" to p.minLength.toString(), "NUM_CAPITAL_CHAR" to p.numCapital.toString(), "NUM_SMALL_CHAR" to p.numSmall.toString(),
            "NUM_SPECIAL_CHAR" to p.numSpecial.toString(), "ENFORCE_SPECIAL_CHAR" to p.enforceSpecial,
            "ENFORCE_START_WITH_ALPHA" to p.startWithAlpha, "ENFORE_ALPHANUMERIC" to p.alphaNumeric, "PASS_COMPLEXITY" to p.complexity,
        )
    }

    private fun policyError(password: String): String? {
        val p = st.seed.passwordPolicy
        val special = password.count { !it.isLetterOrDigit() }
        return when {
            password.length < p.minLength -> "The password needs at least ${p.minLength} characters"
            password.count { it.isUpperCase() } < p.numCapital -> "The password needs at least ${p.numCapital} capital letters"
            password.count { it.isLowerCase() } < p.numSmall -> "The password needs at least ${p.numSmall} small letters"
            special < p.numSpecial || (p.enforceSpecial == "Y" && special == 0) -> "The password needs a special character"
            p.startWithAlpha == "Y" && !password.first().isLetter() -> "The password must start with a letter"
            p.alphaNumeric == "Y" && (password.none { it.isLetter() } || password.none { it.isDigit() }) -> "The password needs letters and digits"
            else -> null
        }
    }

    private fun logOff(webCode: String): Reply {
        val u = findUser(webCode) ?: return unauthorized()
        val token = cookie ?: u.session
        if (token != null && st.sessions.remove(token) != null) st.endedSessions[token] = u to false
        if (token == u.session) u.session = null
        return Reply(200, "")
    }

    /** "1" while the session is the user's current one; "0" once another sign-in or a log-off has ended it. */
    private fun heartBeat(webCode: String): Reply {
        val u = findUser(webCode) ?: return unauthorized()
        val alive = if (cookie != null) u.session == cookie else u.session != null
        return ok(if (alive || u.demo) "1" else "0")
    }

    private fun permissions(group: String): Reply {
        val g = st.seed.permissionGroups[group] ?: return ok(emptyList<Obj>())
        return ok(g.parents.map { obj("ParentCode" to it, "ChildCode" to "") } + g.children.map { obj("ParentCode" to "", "ChildCode" to it) })
    }

    private fun documents(u: User, mainClientId: String, clientId: String): Reply {
        val today = st.clock.today()
        val rows = u.documents.filter { (mainClientId == "-1" || it.mainClientId == mainClientId) && (clientId == "-1" || it.clientId == clientId) }.map {
            val expiry = java.time.LocalDate.parse(it.expiryDate)
            obj("ClientID" to it.clientId, "MainClientID" to it.mainClientId, "TypeEn" to it.typeE, "TypeAr" to it.typeA,
                "ExpiryDate" to expiry.atStartOfDay().format(ISO), "DifferenceDays" to java.time.temporal.ChronoUnit.DAYS.between(today, expiry).toInt())
        }
        return ok(obj("EtradeIDValidityResult" to emptyList<Obj>(), "BackOfficeIDValidityResult" to rows))
    }

    // ---------------- market ----------------

    private fun company(s: SymbolSeed): Obj = obj(
        "SymbolID" to s.symbolId, "Symbol" to s.symbol, "Exchange" to s.exchange, "MarketType" to s.marketType,
        "CompanyE" to s.nameE, "CompanyA" to s.nameA, "SymbolCompanyE" to s.symbol + " - " + s.nameE, "SymbolCompanyA" to s.symbol + " - " + s.nameA,
        "SymbolCompanyDesc" to s.nameE, "CurrCode" to s.currency, "IsinCode" to s.isin, "Precision" to s.precision.toString(),
        "IsFund" to s.isFund, "IS_DERIVATIVE" to "N", "IsValidateMinMax" to "Y",
    )

    private fun profileRow(u: User, w: WatchList): Obj =
        obj("ProfileID" to w.id, "ProfileName" to w.name, "Is_Default" to w.isDefault, "ProfileSettings" to null, "UserCode" to u.uCode)

    private fun watchList(u: User, profileId: String): Reply {
        val w = u.watchLists.firstOrNull { it.id == profileId } ?: u.watchLists.firstOrNull { it.isDefault == "Y" } ?: return ok(emptyList<Obj>())
        return ok(w.symbols.mapNotNull { st.market.symbol(it) }.map { st.market.quote(it).also { q -> q["ProfileID"] = w.id } })
    }

    private fun addWatchList(u: User, name: String): Reply {
        if (name.isBlank()) return Reply(400, gson.toJson(obj("Message" to "Empty name")))
        val id = ((u.watchLists.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
        val w = WatchList()
        w.id = id
        w.name = name
        u.watchLists.add(w)
        return ok(profileRow(u, w))
    }

    private fun addWatchSymbol(u: User, profileId: String, symbol: String): Reply {
        val w = u.watchLists.firstOrNull { it.id == profileId } ?: return Reply(404, gson.toJson(obj("Message" to "Unknown watch list")))
        val s = st.market.symbol(symbol) ?: return Reply(404, gson.toJson(obj("Message" to "Unknown symbol")))
        if (s.symbol !in w.symbols) w.symbols.add(s.symbol)
        return ok(st.market.quote(s).also { it["ProfileID"] = w.id })
    }

    private fun newsRow(n: News): Obj = obj(
        "NotifyID" to n.id, "MarketID" to n.marketId, "Symbol" to n.symbol, "NewsDate" to parseIso(n.date).format(COMPACT),
        "NewsDescE" to n.descE, "NewsDescA" to n.descA,
    )

    private fun fundamentals(s: SymbolSeed): Obj {
        val q = st.market.quote(s)
        val last = st.market.last(s)
        val comp = LinkedHashMap(s.company)
        comp.putIfAbsent("COMP_NAME", s.nameE)
        comp.putIfAbsent("COMP_NAME_AR", s.nameA)
        comp.putIfAbsent("ISIN_CODE", s.isin)
        comp.putIfAbsent("COMP_INFO_INMGT", emptyList<Obj>())
        comp.putIfAbsent("COMP_INFO_INMGT_B", emptyList<Obj>())
        comp["CP_MCAP"] = round(s.shares * last, 3)
        val price = obj(
            "S" to s.symbol, "E" to s.exchange, "LTP" to last, "H52" to q["wk52High"].toString().toDouble(), "L52" to q["wk52Low"].toString().toDouble(),
            "MCAP" to round(s.shares * last, 3), "EPS" to s.eps, "PER" to (if (s.eps == 0.0) 0.0 else round(last / s.eps, 2)),
            "AV30D" to q["TotalVolume"].toString(), "AV5D" to q["TotalVolume"].toString(), "AV7D" to q["TotalVolume"].toString(),
            "ONEYR" to round(if (s.yearAgoPrice == 0.0) 0.0 else (last - s.yearAgoPrice) / s.yearAgoPrice * 100, 2), "YTDP" to 0.0, "OSS" to int(s.shares),
        )
        val exWatch = obj("SYMBOL" to s.symbol, "EXCHANGE" to s.exchange, "SHRT_DSC" to s.nameE, "SHRT_DSC_AR" to s.nameA,
            "SYMBOL_DESCRIPTION" to s.nameE, "SYMBOL_DESCRIPTION_AR" to s.nameA, "ISIN_CODE" to s.isin, "CURRENCY" to s.currency,
            "DECIMAL_PLACES" to s.precision.toString(), "SECTOR" to s.sector, "LOT_SIZE" to "1")
        fun list(key: String): Any = s.company["financials"]?.let { (it as Map<*, *>)[key] } ?: emptyList<Obj>()
        comp.remove("financials")
        return obj("COMP_INFO" to listOf(comp), "GENERATE_PRICE" to listOf(price), "EX_WATCH_LIST" to listOf(exWatch),
            "RATIO" to list("RATIO"), "INCOME_STATEMENT" to list("INCOME_STATEMENT"), "BALANCE_SHEET" to list("BALANCE_SHEET"),
            "CASH_FLOW" to list("CASH_FLOW"), "CA_BASED_TICKER_ID" to emptyList<Obj>())
    }

    // ---------------- trading ----------------

    /** GetRsikManagment: MainClientID AccountID NIN symbol OrderType(B/S) Qty price OrderID ... ClientID TypeCode ... WebCode. */
    private fun risk(p: List<String>): Reply {
        val u = user(p.getOrElse(19) { "" }) ?: return unauthorized()
        val a = u.accounts.firstOrNull { it.accountId == p[1] } ?: account(u, p[13]) ?: return Reply(404, gson.toJson(obj("Message" to "Unknown account")))
        val s = st.market.symbol(p[3])
        val qty = p[5].replace(",", "").toDoubleOrNull()?.toInt() ?: 0
        val price = p[6].replace(",", "").toDoubleOrNull() ?: 0.0
        val side = if (p[4].uppercase().startsWith("S")) "S" else "B"
        return ok(st.trading.riskRow(u, a, s, side, "2", qty, price, p[7]))
    }

    /** CalculatesShares: the quantity the amount (the IS_DERIVATIVE segment) buys at the price, commission included. */
    private fun calculateShares(p: List<String>): Reply {
        user(p.getOrElse(18) { "" }) ?: return unauthorized()
        val amount = p[5].replace(",", "").toDoubleOrNull() ?: 0.0
        val price = p[6].toDoubleOrNull() ?: 0.0
        if (price <= 0.0) return ok("-1")
        var qty = Math.floor(amount / (price * (1 + st.seed.broker.commissionRate))).toInt()
        while (qty > 0 && qty * price + st.trading.commission(qty * price) > amount) qty--
        return ok(qty.toString())
    }

    // ---------------- account ----------------

    private fun statement(p: List<String>, grouping: Int): Reply {
        val u = user(p.getOrElse(2) { "" }) ?: return unauthorized()
        val a = account(u, p[1]) ?: return ok(emptyList<Obj>())
        return ok(st.trading.statement(a, parseAppDate(p.getOrNull(3)), parseAppDate(p.getOrNull(4)), grouping))
    }

    private fun sendDocument(p: List<String>): Reply {
        val u = user(p.getOrElse(2) { "" }) ?: return unauthorized()
        st.outbox.add(obj("to" to u.email, "kind" to "Document", "mainClientId" to p.getOrElse(0) { "" }, "clientId" to p.getOrElse(1) { "" },
            "docType" to p.getOrElse(4) { "" }, "from" to p.getOrElse(5) { "" }, "to" to p.getOrElse(6) { "" }))
        return ok(true)
    }

    private fun transferInfo(u: User, a: Account?): Reply {
        if (a == null) return ok(obj())
        val cash = st.trading.cash(a)
        val available = cash - st.trading.blockedCash(a)
        return ok(obj(
            "CLIENT_ID" to a.clientId, "MAIN_CLIENT_ID" to a.mainClientId, "ACCOUNT_NAME" to a.nameE, "CURRENCY" to a.currency,
            "AVILABLE_BALANCE" to num(available, 3), "TRANSFERABLE_BALANCE" to num(maxOf(0.0, available), 3), "CASH" to num(cash, 3),
            "BANK_NAME" to a.bank, "BankName" to a.bank, "BANK_ACC_NO" to a.bankAccountNo,
            "INVEST_ACC_BANK_ID" to a.bankId, "CURR_ACC_BANK_ID" to a.currentAccountBankId, "CURR_ACC_CURRANCY" to a.currency,
            "IS_REPRESINTITIVE" to "N", "Is_Same_Currency" to "Y", "WEB_CODE" to u.webCode,
        ))
    }

    private fun addIban(u: User, body: JsonObject): Reply {
        val iban = (body.text("IBAN") ?: "").replace(" ", "").uppercase()
        if (iban.isEmpty()) return ok(false)
        u.ibans.removeIf { it["IBAN"] == iban && it["CLIENT_ID"] == body.text("CLIENT_ID") }
        u.ibans.add(obj("CLIENT_ID" to body.text("CLIENT_ID"), "IBAN" to iban, "BANK_NAME" to body.text("BANK_NAME"),
            "BANK_ACC_NO" to body.text("BANK_ACC_NO"), "CURRENCY" to body.text("CURRENCY"), "Swift_code" to body.text("Swift_code"),
            "ACCOUNT_NAME" to body.text("ACCOUNT_NAME"), "WEB_CODE" to u.webCode))
        return ok(true)
    }

    /** IBAN check: ISO 13616 check digits, and the bank from the seed's bank codes. */
    private fun iban(raw: String): Obj {
        val iban = raw.replace(" ", "").uppercase()
        // Length is checked only against the overall span of 15 to 34 characters, not against the
        // fixed length that ISO 13616 sets for each country. As a result, a string whose mod-97
        // remainder is 1 counts as valid here even when its length is wrong for its country.
        val valid = iban.length in 15..34 && iban.all { it.isLetterOrDigit() } &&
            (iban.substring(4) + iban.substring(0, 4)).map { if (it.isDigit()) it.toString() else (it - 'A' + 10).toString() }
                .joinToString("").toBigInteger().mod(97.toBigInteger()) == java.math.BigInteger.ONE
        val bank = if (valid) st.seed.ibanBanks.firstOrNull { iban.length >= 7 && iban.startsWith(it.countryIso) && iban.substring(4, 7) == it.code } else null
        val check = { ok: Boolean, msg: String -> obj("code" to (if (ok) "001" else "201"), "message" to msg, "success" to ok) }
        return obj(
            "bank_data" to obj("bic" to (bank?.bic ?: ""), "branch" to (bank?.branch ?: ""), "bank" to (bank?.bank ?: ""),
                "address" to (bank?.address ?: ""), "city" to (bank?.city ?: ""), "zip" to (bank?.zip ?: ""), "country" to (bank?.country ?: ""),
                "country_iso" to (bank?.countryIso ?: ""), "curr" to (bank?.currency ?: ""),
                "account" to (if (bank != null) iban.substring(7).trimStart('0') else null), "bank_code" to (bank?.code ?: "")),
            "sepa_data" to obj("SCT" to "NO", "SDD" to "NO", "COR1" to "NO", "B2B" to "NO", "SCC" to "NO"),
            "varidations" to obj("chars" to check(valid, "chars"), "account" to check(bank != null, "account"), "iban" to check(valid, "iban"),
                "structure" to check(valid, "structure"), "length" to check(valid, "length"), "country_support" to check(bank != null, "country")),
            "errors" to (if (valid) emptyList<Obj>() else listOf(obj("code" to "301", "message" to "Invalid IBAN"))),
        )
    }

    private fun transferRow(u: User, reqId: String, type: String, typeDesc: String, from: String, to: String, amount: String, body: JsonObject?, status: String): Obj {
        val now = st.clock.now()
        return obj(
            "REQUEST_ID" to reqId, "SEQ_REQ_ID" to reqId, "MAIN_CLIENT_ID" to (body?.text("MAIN_CLIENT_ID") ?: u.accounts.firstOrNull()?.mainClientId ?: ""),
            "FROM_ACC" to from, "TO_ACC" to to, "REQ_TYPE" to type, "REQ_TYPE_DESC" to typeDesc, "REQ_TYPE_DESC_AR" to typeDesc,
            "REQ_STATUS" to status.take(1), "REQ_STATUS_DESC" to status, "REQ_STATUS_DESC_AR" to status,
            "REQ_DATE" to st.clock.wcf(now), "REQ_DATE_STR" to now.format(SLASHED), "TRANSFER_AMOUNT" to amount,
            "BANK_NAME" to (body?.text("BANK_NAME") ?: ""), "U_NAME" to u.nameE, "NIN" to u.nin,
        )
    }

    private fun submitTransfer(u: User, body: JsonObject): Reply {
        val amount = body.text("AMOUNT")?.toDoubleOrNull() ?: return ok(false)
        if (amount <= 0) return ok(false)
        val type = body.text("REQ_TYPR") ?: ""
        val desc = when (type) { "1" -> "Internal Transfer"; "2" -> "Cheque"; else -> "Wire Transfer" }
        u.transferRequests.add(transferRow(u, (st.nextRequestId++).toString(), type, desc, body.text("FROM_ACC_ID") ?: "", body.text("TO_ACC_ID") ?: "", num(amount, 3), body, "Pending"))
        return ok(true)
    }

    /** TransferAmountSec: moves cash between two of the user's accounts at once ("0"), "-1" over the available balance, "-4" not allowed. */
    private fun internalTransfer(u: User, body: JsonObject): Reply {
        val from = account(u, body.text("ACCOUNT_NAME", "FROM_ACC_ID"))
        val to = account(u, body.text("AccountTo", "TO_ACC_ID"))
        val amount = body.text("AMOUNT")?.toDoubleOrNull() ?: 0.0
        if (from == null || to == null || from === to || amount <= 0) return ok("-4")
        if (amount > st.trading.cash(from) - st.trading.blockedCash(from)) return ok("-1")
        val now = st.clock.now().format(ISO)
        for ((a, doc) in listOf(from to "PV", to to "RV")) {
            val e = Entry()
            e.date = now; e.doc = doc; e.amount = amount; e.docNo = st.nextRequestId.toString()
            e.remarkE = "Transfer " + from.accountId + " to " + to.accountId
            e.remarkA = e.remarkE
            a.ledger.add(e)
        }
        u.transferRequests.add(transferRow(u, (st.nextRequestId++).toString(), "3", "Internal Transfer", from.accountId, to.accountId, num(amount, 3), null, "Approved"))
        return ok("0")
    }

    private fun cancelTransfer(u: User, reqId: String?): Reply {
        val row = u.transferRequests.firstOrNull { it["REQUEST_ID"] == reqId && it["REQ_STATUS_DESC"] == "Pending" } ?: return ok(false)
        row["REQ_STATUS"] = "C"
        row["REQ_STATUS_DESC"] = "Canceled"
        row["REQ_STATUS_DESC_AR"] = "Canceled"
        return ok(true)
    }

    /** QEShareInOut: records a share transfer in ("B") or out ("S"); 1 when recorded, 0 when refused. */
    private fun shareTransfer(u: User, body: JsonObject): Reply {
        val type = body.text("type") ?: ""
        val volume = body.text("volume")?.replace(",", "")?.toDoubleOrNull()?.toInt() ?: 0
        val s = st.market.symbol(body.text("symbol")) ?: return ok(0)
        if (volume <= 0) return ok(0)
        val accountKeys = listOfNotNull(body.text("Mc_account"), body.text("Rc_account"), body.text("MclientID"), body.text("RclientID"))
        val a = u.accounts.firstOrNull { it.accountId in accountKeys || it.clientId in accountKeys } ?: u.accounts.firstOrNull() ?: return ok(0)
        if (type == "S" && volume > st.trading.availableShares(a, s.symbol)) return ok(0)
        val id = (st.nextRequestId++).toString()
        val now = st.clock.now()
        u.shareTransfers.add(obj(
            "REQUEST_ID" to id, "SEQ_REQ_ID" to id, "MAIN_CLIENT_ID" to a.mainClientId, "FROM_ACC" to (body.text("Mc_account") ?: ""),
            "TO_ACC" to (body.text("Rc_account") ?: ""), "TICKER_ID" to s.symbol, "QTY" to volume.toString(), "CLOSE_PRICE" to (body.text("price") ?: ""),
            "REQ_TYPE" to type, "REQ_TYPE_DESC" to (if (type == "B") "Transfer In" else "Transfer Out"), "REQ_TYPE_DESC_AR" to (if (type == "B") "تحويل وارد" else "تحويل صادر"),
            "REQ_STATUS" to "P", "REQ_STATUS_DESC" to "Pending", "REQ_STATUS_DESC_AR" to "Pending",
            "REQ_DATE" to st.clock.wcf(now), "REQ_DATE_STR" to now.format(SLASHED), "NIN" to u.nin, "SCE_LONG_NAME" to s.nameE, "SCA_LONG_NAME" to s.nameA,
        ))
        return ok(1)
    }

    // ---------------- alerts and notifications ----------------

    /** AddAlerts: WebCode exchange symbol Condition ConditionValue ConditionName Validity BySMS NotificationAction AlertCondition CustomMsg. */
    private fun addAlert(u: User, p: List<String>): Reply {
        val s = st.market.symbol(p.getOrElse(2) { "" }) ?: return Reply(404, gson.toJson(obj("Message" to "Unknown symbol")))
        val a = Alert()
        a.id = ((u.alerts.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
        a.exchange = p.getOrElse(1) { s.exchange }.ifEmpty { s.exchange }
        a.symbol = s.symbol
        a.condition = p.getOrElse(3) { "" }
        a.value = p.getOrElse(4) { "" }
        a.parameter = p.getOrElse(5) { "" }
        a.validity = p.getOrElse(6) { "" }
        a.bySms = p.getOrElse(7) { "" }
        a.notificationAction = p.getOrElse(8) { "" }
        a.alertCondition = p.getOrElse(9) { "" }
        a.message = p.getOrElse(10) { "" }
        a.lastUpdate = st.clock.now().format(ISO)
        u.alerts.add(a)
        server.alerts.check()
        return ok(alertRow(u, a))
    }

    fun alertRow(u: User, a: Alert): Obj = obj(
        "AlertID" to a.id, "WebCode" to u.webCode, "Exchange" to a.exchange, "Symbol" to a.symbol, "Condition" to a.condition,
        "ConditionValue" to a.value, "ConditionName" to a.parameter, "Validity" to a.validity, "BySMS" to a.bySms,
        "NotificationAction" to a.notificationAction, "AlertCondition" to a.alertCondition, "CustomMsg" to a.message,
        "Executed" to a.executed, "LastUpdateTime" to a.lastUpdate,
        "MessageE" to server.alerts.message(a), "MessageA" to server.alerts.message(a),
    )

    private fun notificationRow(u: User, n: Notification): Obj = obj(
        "ID" to n.id, "Title_E" to n.titleE, "Title_A" to n.titleA, "DescE" to n.descE, "DescA" to n.descA,
        "Date" to parseIso(n.date).format(US_12H), "IsRead" to n.isRead, "ISDELETE" to (if (n.deleted) "Y" else "N"),
        "Symbol" to n.symbol, "Type" to n.type, "ISORDER" to "N", "ISPush" to "Y", "MobileType" to "ANDROID", "webcode" to u.webCode, "User" to u.userName,
    )

    private fun updateNotification(u: User, id: String, status: String): Reply {
        val n = u.notifications.firstOrNull { it.id == id } ?: return ok(false)
        when (status.uppercase()) {
            "D" -> n.deleted = true
            "R", "Y" -> n.isRead = "Y"
            "U", "N" -> n.isRead = "N"
            else -> return ok(false)
        }
        return ok(true)
    }
}
