// Stand-in for the trading server's data: the seed file's records (stubs/server/resources/stubserver/seed.json),
// read by Gson, and the state that requests change (sessions, orders, trades, ledgers, lists).
package stubserver

class Seed {
    var today: String? = null                     // "yyyy-MM-dd"; null = the current date
    var timeZone: String = "Asia/Muscat"
    var broker: Broker = Broker()
    var maxFailedLogins: Int = 3
    var passwordPolicy: PasswordPolicy = PasswordPolicy()
    var contactInfo: MutableMap<String, Any?> = LinkedHashMap()
    var deviceConfigs: MutableMap<String, Any?> = LinkedHashMap()
    var lookups: MutableList<Lookup> = ArrayList()
    var permissionGroups: MutableMap<String, PermissionGroup> = LinkedHashMap()
    var exchanges: MutableList<Exchange> = ArrayList()
    var sectors: MutableList<Sector> = ArrayList()
    var symbols: MutableList<SymbolSeed> = ArrayList()
    var news: MutableList<News> = ArrayList()
    var research: MutableList<ResearchSection> = ArrayList()
    var advisoryReports: MutableList<Report> = ArrayList()
    var dailyReports: MutableList<Report> = ArrayList()
    var custodians: MutableList<Lookup> = ArrayList()
    var ibanBanks: MutableList<IbanBank> = ArrayList()
    var users: MutableList<User> = ArrayList()
}

class Broker {
    var brokerId: String = "1"
    var compInit: String = "SB"
    var memberId: String = "1"
    var commissionRate: Double = 0.0015
    var minCommission: Double = 0.0
    var settlementDays: Int = 2
}

class PasswordPolicy {
    var minLength: Int = 8
    var numCapital: Int = 0
    var numSmall: Int = 0
    var numSpecial: Int = 0
    var enforceSpecial: String = "N"
    var startWithAlpha: String = "N"
    var alphaNumeric: String = "N"
    var complexity: String = "N"
}

class Lookup {
    var type: String = ""
    var id: String = ""
    var descE: String = ""
    var descA: String = ""
}

class PermissionGroup {
    var parents: MutableList<String> = ArrayList()
    var children: MutableList<String> = ArrayList()
}

class Exchange {
    var id: String = ""
    var nameE: String = ""
    var nameA: String = ""
    var type: String = "1"
    var status: String = "0002"                  // MRS lookup code; "0002" = open
    var depthAvailable: String = "Y"
    var indexNameE: String = ""
    var indexNameA: String = ""
    var indexBase: Double = 1000.0
    var indexPrevClose: Double = 1000.0
}

class Sector {
    var exchange: String = ""
    var code: String = ""
    var nameE: String = ""
    var nameA: String = ""
    var indexPrevClose: Double = 1000.0
}

class SymbolSeed {
    var symbolId: String = ""
    var symbol: String = ""
    var exchange: String = ""
    var nameE: String = ""
    var nameA: String = ""
    var sector: String = ""
    var marketType: String = "0001"
    var currency: String = ""
    var isin: String = ""
    var precision: Int = 3
    var isFund: String = "N"
    var shares: Double = 0.0                     // shares outstanding: capital and index weight
    var prevClose: Double = 0.0
    var limitPercent: Double = 10.0
    var wk52High: Double = 0.0
    var wk52Low: Double = 0.0
    var eps: Double = 0.0
    var yearAgoPrice: Double = 0.0
    var bids: MutableList<List<Double>> = ArrayList()   // [price, quantity, number of orders]
    var asks: MutableList<List<Double>> = ArrayList()
    var trades: MutableList<List<Any>> = ArrayList()   // ["HH:mm:ss", price, quantity, "B"|"S"]
    var company: MutableMap<String, Any?> = LinkedHashMap()    // COMP_INFO fields; "financials": RATIO, INCOME_STATEMENT, ... lists
}

class News {
    var id: String = ""
    var marketId: String = ""
    var symbol: String = ""
    var date: String = ""                         // "yyyy-MM-dd'T'HH:mm:ss"
    var descE: String = ""
    var descA: String = ""
}

class ResearchSection {
    var section: String = ""
    var items: MutableList<MutableMap<String, Any?>> = ArrayList()
}

class Report {
    var type: String = ""                         // "D" daily / "P" periodic, or H/F/T for daily reports
    var period: String = ""                       // ddMMyyyy for "D", yyyy for "P"
    var name: String = ""
}

class IbanBank {
    var code: String = ""                         // the 3 letters after the country and check digits
    var bank: String = ""
    var bic: String = ""
    var branch: String = ""
    var address: String = ""
    var city: String = ""
    var zip: String = ""
    var country: String = ""
    var countryIso: String = ""
    var currency: String = ""
}

class User {
    var userName: String = ""
    var password: String = ""
    var webCode: String = ""
    var uCode: String = ""
    var userType: String = "1"
    var groupCode: String = "1"
    var demo: Boolean = false
    var otp: String = ""                          // the code "sent" by SMS
    var otpOnLogin: Boolean = false
    var locked: Boolean = false
    var nameE: String = ""
    var nameA: String = ""
    var email: String = ""
    var mobile: String = ""
    var nin: String = ""
    var qid: String = ""
    var lastLoginDate: String = ""
    var watchLists: MutableList<WatchList> = ArrayList()
    var alerts: MutableList<Alert> = ArrayList()
    var notifications: MutableList<Notification> = ArrayList()
    var documents: MutableList<Document> = ArrayList()
    var accounts: MutableList<Account> = ArrayList()
    var ibans: MutableList<MutableMap<String, Any?>> = ArrayList()
    var transferRequests: MutableList<MutableMap<String, Any?>> = ArrayList()
    var shareTransfers: MutableList<MutableMap<String, Any?>> = ArrayList()
    var orders: MutableList<SeedOrder> = ArrayList()
    // state
    @Transient var failedLogins: Int = 0
    @Transient var session: String? = null
    @Transient var otpPassed: Boolean = false
}

class WatchList {
    var id: String = ""
    var name: String = ""
    var isDefault: String = "N"
    var symbols: MutableList<String> = ArrayList()
}

class Alert {
    var id: String = ""
    var exchange: String = ""
    var symbol: String = ""
    var condition: String = ""                    // E, NE, GT, GE, LT, LE
    var value: String = ""
    var parameter: String = ""                    // MW_LAST_TRADE_PRICE, ...
    var validity: String = ""
    var bySms: String = ""
    var notificationAction: String = ""
    var alertCondition: String = ""
    var message: String = ""
    var executed: String = "N"
    var lastUpdate: String = ""
    @Transient var delivered: Boolean = false
}

class Notification {
    var id: String = ""
    var titleE: String = ""
    var titleA: String = ""
    var descE: String = ""
    var descA: String = ""
    var date: String = ""                         // "yyyy-MM-dd'T'HH:mm:ss"
    var isRead: String = "N"
    var symbol: String = ""
    var type: String = ""
    var deleted: Boolean = false
}

class Document {
    var mainClientId: String = ""
    var clientId: String = ""
    var typeE: String = ""
    var typeA: String = ""
    var expiryDate: String = ""                   // "yyyy-MM-dd"
}

class Account {
    var accountId: String = ""
    var clientId: String = ""
    var mainClientId: String = ""
    var nameE: String = ""
    var nameA: String = ""
    var accType: String = ""
    var description: String = ""
    var currency: String = ""
    var exchange: String = ""
    var isDefault: String = "N"
    var isMargin: Boolean = false
    var isIslamic: String = "N"
    var facility: Double = 0.0
    var marginRate: Double = 0.0
    var bank: String = ""
    var bankAccountNo: String = ""
    var bankId: String = ""
    var currentAccountBankId: String = ""
    var ledger: MutableList<Entry> = ArrayList()
}

/** One line of an account's ledger: RV deposit, PV withdrawal, OI buy, OC sell, JV journal (amount +/-). */
class Entry {
    var date: String = ""                         // "yyyy-MM-dd'T'HH:mm:ss"
    var doc: String = ""
    var docNo: String = ""
    var amount: Double = 0.0
    var symbol: String = ""
    var qty: Int = 0
    var price: Double = 0.0
    var commission: Double = 0.0
    var invoiceNo: String? = null
    var orderId: String = ""
    var remarkE: String = ""
    var remarkA: String = ""
}

class SeedOrder {
    var orderId: String = ""
    var accountId: String = ""
    var symbol: String = ""
    var side: String = "B"
    var price: Double = 0.0
    var qty: Int = 0
    var validityCode: String = "0001"
    var entryDate: String = ""                    // "yyyy-MM-dd'T'HH:mm:ss"
}

// ---------------- runtime records ----------------

class Trade(
    val seq: Long,
    val symbol: String,
    val exchange: String,
    val time: java.time.LocalDateTime,
    val price: Double,
    val qty: Int,
    val side: String,                             // the aggressor's side
)

class BookOrder(val id: Long, val side: String, var price: Double, var qty: Int, val order: Order?)

class Order {
    var orderId: String = ""
    var webCode: String = ""
    var account: Account? = null
    var symbol: String = ""
    var exchange: String = ""
    var side: String = "B"
    var orderType: String = "2"                   // "1" market, "2" limit
    var price: Double = 0.0
    var totalVolume: Int = 0
    var execQty: Int = 0
    var remaining: Int = 0
    var execValue: Double = 0.0
    var commission: Double = 0.0
    var status: String = "W"                      // OSS lookup: W A P S C R
    var validityCode: String = "0001"
    var validityDate: String = ""
    var entryDate: String = ""                    // "dd-MM-yyyy HH:mm:ss"
    var modifyDate: String = ""
    var minFillQty: String = "0"
    var visibleQty: String = "0"
    var nin: String = ""
    var settType: String = ""
    var custodianId: String = ""
    var ipAddress: String = ""
    var remark: String = ""
    var rejectReason: String = ""
    var trxnId: Int = 0
    var userId: String = ""
}
