/*
 * Holds process-wide state for the app: an Application subclass whose companion object keeps
 * values shared across screens as static fields. Persisted settings, such as login flags, cached
 * credentials, language, sorting, font size, request id and server time, are properties whose
 * getters and setters go straight to one encrypted SharedPreferences and its single shared editor.
 * Every other field lives only in memory and starts again from its initializer when the process
 * restarts. onCreate must run before any persisted property is touched, because it builds the
 * master key, opens the encrypted store, creates the editor and then reads isLive to choose the
 * service base paths. attachBaseContext runs earlier and only rebuilds the base context with the
 * default locale.
 */
package com.projects.fixtrade.controller

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.CountDownTimer
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.projects.fixtrade.model.ReportsDialyPDF
import com.projects.fixtrade.model.StockData
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.request.RequestOrderHubItem
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseIndexChart
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseLookup
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseNotification
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.model.response.ResponseProfile
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.model.response.StockDetails
import com.projects.fixtrade.utils.ModelPreferencesManager
import com.projects.fixtrade.utils.SignalRServiceTrades
import com.projects.fixtrade.utils.serverUrl

import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class MyApplication : Application() {

    /**
     * Static storage reached as MyApplication.name from any class. Persisted properties are read
     * from the store on each access and are not cached here, while plain vars hold their value
     * only until the process ends.
     */
    companion object {
        /**
         * Compile-time constant 0; nothing in this class reads it.
         */
        const val NETWORK_JOB_ID = 0
        /**
         * Assigned at the end of onCreate's setup, so reading it before onCreate throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var instance: MyApplication
        /**
         * Null until onCreate stores the application object here. After that it holds the
         * application context, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null

        /**
         * Each persisted flag reads sharedPreferences on every get. Each set goes through the
         * shared editor and calls apply(), which updates the in-memory store at once and writes to
         * disk asynchronously, so a get right after a set in the same process sees the new value.
         * Until a key has been written, the getter returns its default, here false.
         */
        var isLoggedIn: Boolean
            get() = sharedPreferences.getBoolean("is_logged_in", false)
            set(isLoggedIn) = sharedPreferencesEditor.putBoolean("is_logged_in", isLoggedIn).apply()

        var isDemoLoggedIn: Boolean
            get() = sharedPreferences.getBoolean("is_demo_logged_in", false)
            set(isLoggedIn) = sharedPreferencesEditor.putBoolean("is_demo_logged_in", isLoggedIn).apply()

        /**
         * Demo and real login are kept as two separate keys next to is_logged_in. Setting one does
         * not change the others.
         */
        var isRealLoggedIn: Boolean
            get() = sharedPreferences.getBoolean("is_real_logged_in", false)
            set(isLoggedIn) = sharedPreferencesEditor.putBoolean("is_real_logged_in", isLoggedIn).apply()

        /**
         * The default is true, so on a fresh install, where the key was never written, onCreate
         * takes the isLive branch.
         */
        var isLive: Boolean
            get() = sharedPreferences.getBoolean("isLive", true)
            set(isLive) = sharedPreferencesEditor.putBoolean("isLive", isLive).apply()

        /**
         * getString is declared as returning a nullable String, so each String getter uses !! to
         * return a non-null type. Because a non-null default is passed, a missing key yields that
         * default, here an empty string.
         */
        var cashedUserName: String
            get() = sharedPreferences.getString("cashed_username", "")!!
            set(username) = sharedPreferencesEditor.putString("cashed_username", username).apply()

        /**
         * Sorting and font sizes are stored as strings, for example "1" and "12", so a caller that
         * needs a number must parse the value.
         */
        var cashedSorting: String
            get() = sharedPreferences.getString("cashed_sorting", "1")!!
            set(value) = sharedPreferencesEditor.putString("cashed_sorting", value).apply()

        /**
         * font_size_select and font_size are independent keys that both default to "12". Writing
         * one leaves the other unchanged.
         */
        var cashedFontSizeSelect: String
            get() = sharedPreferences.getString("font_size_select", "12")!!
            set(value) = sharedPreferencesEditor.putString("font_size_select", value).apply()

        var marketStatus: String
            get() = sharedPreferences.getString("market_status", "")!!
            set(value) = sharedPreferencesEditor.putString("market_status", value).apply()

        var cashedFont: String
            get() = sharedPreferences.getString("font_size", "12")!!
            set(value) = sharedPreferencesEditor.putString("font_size", value).apply()

        /**
         * Password and PIN go into the same encrypted preference file as every other persisted
         * property here.
         */
        var cashedPassword: String
            get() = sharedPreferences.getString("cashed_password", "")!!
            set(password) = sharedPreferencesEditor.putString("cashed_password", password).apply()

        var cashedPin: String
            get() = sharedPreferences.getString("cashed_pin", "")!!
            set(pin) = sharedPreferencesEditor.putString("cashed_pin", pin).apply()

        var languageCode: String
            get() = sharedPreferences.getString("key_language_code", "en")!!
            set(code) = sharedPreferencesEditor.putString("key_language_code", code).apply()

        /**
         * Ids are kept as strings with the default "0", not as numbers.
         */
        var userId: String
            get() = sharedPreferences.getString("cashed_id", "0")!!
            set(id) = sharedPreferencesEditor.putString("cashed_id", id).apply()

        var selectedProfileId: String
            get() = sharedPreferences.getString("cashed_profile_id", "0")!!
            set(id) = sharedPreferencesEditor.putString("cashed_profile_id", id).apply()

        /**
         * Defaults to true, so notifications count as on until the user turns them off.
         */
        var showNotifications: Boolean
            get() = sharedPreferences.getBoolean("key_show_notifications", true)
            set(showNotifications) = sharedPreferencesEditor.putBoolean("key_show_notifications", showNotifications).apply()

        var rememberMe: Boolean
            get() = sharedPreferences.getBoolean("remember_me", false)
            set(rememberMe) = sharedPreferencesEditor.putBoolean("remember_me", rememberMe).apply()

        var biometricEnable: Boolean
            get() = sharedPreferences.getBoolean("biometric_enable", false)
            set(biometricEnable) = sharedPreferencesEditor.putBoolean("biometric_enable", biometricEnable).apply()

        // The default depends on the build flavor, which is "HCM" here
        var normalTheme: Boolean
            get() = sharedPreferences.getBoolean("normal_theme", "HCM" != "intl")
            set(normalTheme) = sharedPreferencesEditor.putBoolean("normal_theme", normalTheme).apply()



        /**
         * Stored as an Int with default 0. Changing it takes a get and then a set, which are two
         * separate preference calls.
         */
        var reqID: Int
            get() = sharedPreferences.getInt("req_id", 0)
            set(reqID) = sharedPreferencesEditor.putInt("req_id", reqID).apply()

        /**
         * Neither lateinit object is assigned in this class. Reading one before some other code
         * sets it throws UninitializedPropertyAccessException.
         */
        lateinit var selectedStockDetails: StockDetails
        lateinit var userLoginInfo: ResponseLogin
        /**
         * Server time and date are persisted strings that default to empty until first written.
         */
        var serverTime: String
            get() = sharedPreferences.getString("server_time", "")!!
            set(serverTime) = sharedPreferencesEditor.putString("server_time", serverTime).apply()

        var serverDate: String
            get() = sharedPreferences.getString("server_date", "")!!
            set(serverDate) = sharedPreferencesEditor.putString("server_date", serverDate).apply()
        /**
         * Null until some other code assigns a SignalRServiceTrades instance, so callers must
         * check it before use.
         */
        var mService: SignalRServiceTrades? = null
        var mBound = false
        var nBound = false
        var isDebug: Boolean = false
        var isSigningOut: Boolean = false
        var isEditOrder: Boolean = false
        var isSubmitOrder: Boolean = false
        var isDefaultTrade: Boolean = false
        var isSend: Boolean = false
        var isSendTo: Boolean = false
        var isDebit: Boolean = false
        var isDebitFrom: Boolean = false
        var isBuy: Boolean = false
        var isSave: Boolean = false
        var user_name: String? = null
        /**
         * Left uninitialized here. Any access before another class assigns them throws.
         */
        lateinit var sslContext: SSLContext
        lateinit var trustManagerFactory: TrustManagerFactory
        var countSendTo: Int = 0
        var isSelectSendTo: Boolean = false
        var userInvestment: Boolean = false
        var userInvestmentTo: Boolean = false
        var firstTimeSelect: Boolean = false
        var firstTimeSelectTo: Boolean = false
        var countDebit: Int = 0
        var countWatchList: Int = 0
        var orderPager: Int = 0
        var forgetType: Int = 0
        var selectedItem: Int = 0
        var selectedAccountGetSummary: Int = 0
        var isUnsubscribedSymbols: Boolean = false
        var isLogout: Boolean = false
        var isPopupLogout: Boolean = false
        var temporary: Boolean = false
        var isUpdateDataFromSignalR:Boolean = false
        var marketDepthLimit: Boolean = false
        /**
         * Amount totals start at 0.0 and stay only in memory.
         */
        var totalFullAmount: Double = 0.0
        var totalCashPortfolio: Double = 0.0
        var CashPortfolio: Double = 0.0
        var isTotalGreatureLimitMargin: Boolean = false
        var diffExp: Int = 0
        var isClickedPortfolio: Boolean = false
        var isUpdateApp: Boolean = false
        var isOptionUpdate: Boolean = false
        var documentsCalled: Boolean = false
        var isFixStock: Boolean = false
        var showRemoveTop: Boolean = false
        var updateSymbol: Boolean = false

        @JvmField
        var isSignatureEmpty: Boolean = true
        var sendLogs: Boolean = true
        var requiredDocumentMessage: String = ""


        var UNIQUE_REQUEST_CODE = 0
        var msgSignalR: Int = 0

        @SuppressLint("StaticFieldLeak")
        var Session_Out_Period:Int = 30
        var firstTimeChart:Boolean = true


        var ipAddress= ""
        /**
         * These order and market objects are lateinit with no assignment in this class. Each one
         * must be set before it is first read.
         */
        lateinit var minQty : ResponseOrderList
        lateinit var visibleQty : ResponseOrderList
        lateinit var selectedMarket: ResponseMarket
        lateinit var selectedNotification: ResponseNotification
        lateinit var selectedOrder : ResponseOrderList
        lateinit var selectedAddEditOrder : ResponseOrderList
        lateinit var selectedOrderSignal : ResponseOrderList
        lateinit var hubSelectedOrder : RequestOrderHubItem
        lateinit var hubAddModifyOrder : RequestOrderHubItem


        /**
         * Transfer-report fields are empty strings until assigned, so an empty value means nothing
         * has been filled in yet.
         */
        var tranRepFrom = ""
        var tranRepTo = ""
        var TranRepAmmount = ""
        var tranRepDate = ""
        var tranRepTime = ""
        var tranRepOrderNum = ""
        var tranRepOrderType = ""
        var TranRepAccountNum = ""
        var TranRepBankName = ""
        var bankName = ""
        var amountNo = ""
        var LastWorkingDay = ""
        var tranRepStatus = ""
        /**
         * Each list is created once when the companion loads and is shared by reference. Mutating
         * it is visible to every reader, while assigning a new list through the var replaces it
         * for all readers.
         */
        var arrayLookups = arrayListOf<ResponseLookup>()
        var arrayExchangeSummary = arrayListOf<ResponseExchangeSummary>()
        var arrayIndexChart = arrayListOf<ResponseIndexChart>()
        var arrayResponseOrderListCashedOrderList = arrayListOf<ResponseOrderList>()
        var arrayCashedOrderList = arrayListOf<ResponseOrderList>()
        var arrayUserLoginApp = arrayListOf<ResponseNotification>()
        /**
         * Nullable Boolean that starts as true. Readers must handle null if some code sets it to
         * null.
         */
        var flag: Boolean? = true
        /**
         * Both are assigned only in onCreate. Every persisted property above dereferences them, so
         * any get or set before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var sharedPreferences: SharedPreferences
        lateinit var sharedPreferencesEditor: SharedPreferences.Editor
        var approvalTypeCode: String = "";
        var timeServer: String = ""
        var orderID: String = ""
        /**
         * Starts as true, unlike most other flags here, which start as false.
         */
        var isSendOrderNotCalled: Boolean = true
        var QuantityValue = ""
        var PriceValue = ""
        var accountType = ""
        var accountNo = ""
        var userAccountName = ""
        var userCurrency = ""
        var userAvailableAmount = ""
        var userBalance = ""
        var transferAmountConfirm = ""
        var Description = ""
        var accountTypeD = ""
        var accountNoD = ""
        var userAccountNameD = ""
        var userCurrencyD = ""
        var userAvailableAmountD = ""
        var userBalanceD = ""
        var transactionTransfer: String = ""
        var marginAccountNo = ""
        var marginAccClientID = ""
        var marginAccountMainClientID = ""
        var marinAccountNin = ""
        var marginAccountClientName = ""
        /**
         * HashSet keeps each symbol once. Adding the same string twice leaves the size at 1.
         */
        var symbolShare: HashSet<String> = HashSet<String>()
        var symbolQtyTransfer: HashSet<String> = HashSet<String>()
        var maxMarginAcc: String = ""
        var baseNo = ""
        var cashCustAcc = ""
        var marketValueCustAcc: String = ""
        var netAsserValueCustAcc: String = ""
        var userInvestmentName: String = ""
        var userInvestmentNameTo: String = ""
        var userOffeicerName: String = ""
        var userInvestmentAvailableBalance: String = ""
        var userInvestmentAvailableBalanceTo: String = ""
        var userInvestmentAccountNo: String = ""
        var userInvestmentAccountNoTo: String = ""
        /**
         * Starts at 1, not 0.
         */
        var countRefreshData:Int = 1
        var firstTime:Boolean = true
        var isForgetPassword:Boolean = true
        var symbolTradeLimit:Boolean = true
        var orderTradeLimit:Boolean = true
        var executiveLimit:Boolean = true
        var newsDepthLimit:Boolean = true
        var timeSaleDepthLimit:Boolean = true
        var tradeDataCount: Int = 4
        var defaultNoSelection:Boolean = true
        var isFirstLogin:Boolean = true
        var arrayCashedPortifiloi = arrayListOf<ResponsePortfolio>()
        var arrayGetUserPermissionsByGroupID = arrayListOf<GetUserPermissionsByGroupID>()
        /**
         * CountDownTimer that is never created here. It must be assigned before start or cancel is
         * called on it.
         */
        lateinit var counterApp : CountDownTimer
        var isAm:Boolean = false
        var tradeInsight: Int = 0
        var ct: Int = 0;
        /**
         * Null until assigned, so it can tell that no value has been recorded yet.
         */
        var sessionOut: Calendar? = null
        /**
         * Three separate report lists, each initially empty.
         */
        var array_Market_H = arrayListOf<ReportsDialyPDF>()
        var array_Market_E = arrayListOf<ReportsDialyPDF>()
        var array_Market_T = arrayListOf<ReportsDialyPDF>()
        var isDisConnected:Boolean = false
        var isConnection:Boolean = false
        var arrayGainers = arrayListOf<ResponseTops>()
        var arrayLoosers = arrayListOf<ResponseTops>()
        var arrayVolume = arrayListOf<ResponseTops>()
        var arrayTrades = arrayListOf<ResponseTops>()
        var arrayTurnover = arrayListOf<ResponseTops>()
        var arrayUserAccounts = arrayListOf<ResponseUserAccounts>()
        var arrayCompanies = arrayListOf<ResponseCompaniesLookup>()
        var arrayConfirmationTrade = arrayListOf<TradeData>()
        var arrayStockData = arrayListOf<StockData>()
        var selectedExchange = ""
        var arrayProfiles = arrayListOf<ResponseProfile>()
        var arrayMarkets = arrayListOf<ResponseMarket>()
        var arrayNotifyOrders = arrayListOf<ResponseOrderList>()
        var arrayNotificationOrderModify = arrayListOf<ResponseOrderList>()
        var defaultFragment: Int = 4
        lateinit var objWatchListUpdated: ResponseMarket
        var arrayLastDataBottom = arrayListOf<ResponseTops>()
        var accountName=""
        var expanded:Boolean =  true
        var exchangeId = ""
        var clientId= ""
        var mainClientId = ""
        var accountId =""
        var selectedType = ""
        var cookie= ""
        var webcode= ""
        var selectedSymbol= ""
        var selectedSymbolName= ""
        var nin= ""
        var qid= ""
        var oldUsername = ""
        var username= ""
        var password= ""

        var selectedOldSymbol= ""
        var isResume:Boolean = true
        var outerLang:String = "EN"
        /**
         * The val fixes the queue reference, but its contents stay mutable. LinkedList gives
         * first-in, first-out order, and poll returns null when the queue is empty.
         */
        val persons: Queue<String> = LinkedList()
        var selectedSymbolGetSummary= ""
        var orderType= ""
        var statusCodeOrder = ""
        /**
         * Computed once through serverUrl when the companion object is first loaded, before
         * onCreate has set up the preferences.
         */
        var deviceConfig: String = serverUrl("http://dev.config.example:6020/AppleWatchService/GeneralWServices/GetDeviceConfigs")

        /**
         * Both paths are empty until onCreate assigns them, so a request built before that has no
         * base path.
         */
        var BASE_URL_PATH=""
        var BASE_URL_PATH_SIGNAL_R=""

        /**
         * These templates contain the literal tokens ExchangeId, IndicyId, SymbolId and ThemeId,
         * which nothing in this class replaces. Each home and stock-details pair differs only in
         * ChartType, mountain versus candle.
         */
        var chart_home_link:String = "https://charts.market.example/tradingView/?symbol=ExchangeId-IndicyId&CompName=ExchangeId-IndicyIdComp&Exchange=ExchangeId&theme=ThemeId&ChartType=mountain"
        var chart_home_inside_link:String = "https://charts.market.example/tradingView/?symbol=ExchangeId-IndicyId&CompName=ExchangeId-IndicyIdComp&Exchange=ExchangeId&theme=ThemeId&ChartType=candle"
        var chart_stock_details_link:String = "https://charts.market.example/tradingView/?symbol=SymbolId&CompName=SymbolId&Exchange=ExchangeId&theme=ThemeId&ChartType=mountain"
        var chart_stock_details_inside_link:String = "https://charts.market.example/tradingView/?symbol=SymbolId&CompName=SymbolId&Exchange=ExchangeId&theme=ThemeId&ChartType=candle"

         /**
          * Two symbol lists that start empty and are filled elsewhere.
          */
         var arraySymbols = arrayListOf<String>()
         var arrayAllSymbols = arrayListOf<String>()


        /**
         * Each report base is passed through serverUrl once, when the companion loads.
         */
        var PDF_URL=serverUrl("https://www.reports.example/")
        var PDF_URL_ar= serverUrl("https://www.reports.example/ar/")
        var PDF_URL_CIC= serverUrl("https://mobile.research.example")

        var lastLoginDate:String = ""
        /**
         * Default region string, kept only in memory.
         */
        var Regin :String = "QATAR"
        var isSubscribeSignalR: Boolean = true
        var isSubscribeSignalRStockDetails: Boolean = true
        /**
         * Parallel-looking lists that nothing here keeps the same length. Code that indexes them
         * together depends on whoever fills them.
         */
        var fullSymbolName  = arrayListOf<String>()
        var fullSymbolNameA  = arrayListOf<String>()
        var companyLogos  = arrayListOf<Int>()


    }

    /**
     * Only delegates to the superclass. Unlike attachBaseContext, it does not apply the locale
     * again when the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Runs before onCreate, so it must not touch the preference-backed properties, which are still
     * uninitialized at this point.
     */
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        // On API 26 and above, the base context is replaced by one built from a configuration
        // whose locale is set to Locale.getDefault(). Below that level, newBase is passed on
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val conf: Configuration = newBase.getResources().getConfiguration()
            conf.setLocale(Locale.getDefault())
            // You can also set density or font scale if you want here.
            context = newBase.createConfigurationContext(conf)
        }
        // Exactly one call to super with the chosen context. Leaving it out would leave the
        // application without a base context.
        super.attachBaseContext(context)
    }

    override fun onCreate() {
        super.onCreate()
        // From here on, the static context is non-null.
        context = this
        // Builds a Keystore AES-256 key under the default master-key alias for encrypt and
        // decrypt, using GCM mode with no padding. EncryptedSharedPreferences uses this key to
        // protect its own keysets.
        val masterKeyAlias =  MasterKey.Builder(this)
            .setKeyGenParameterSpec(KeyGenParameterSpec
                .Builder(MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256).build()).build()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Opens the preference file secret_shared_prefs. Key names are encrypted with
        // deterministic AES256_SIV, so the same name always maps to the same stored key and
        // lookups work. Values are encrypted with AES256_GCM.
        sharedPreferences = EncryptedSharedPreferences.create(this, "secret_shared_prefs",
            masterKeyAlias, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        sharedPreferences
        // Creates one editor, shared by every setter. Each setter's apply() commits whatever is
        // pending on this editor.
        sharedPreferencesEditor = sharedPreferences.edit()
        // Set after the store and editor exist, so code reaching MyApplication through instance
        // finds the preferences ready.
        instance = this
        // Handed the application object after the encrypted store is open.
        ModelPreferencesManager.with(this)

        // Live and demo use the same service endpoint
        if(isLive) {
            // Reading isLive here needs sharedPreferences, so this block must stay after the store
            // is created. Moving it above the preference setup would throw
            // UninitializedPropertyAccessException.
            BASE_URL_PATH = serverUrl("https://api.broker.example/NewEtradeService/")
            BASE_URL_PATH_SIGNAL_R = serverUrl("https://api.broker.example/NewEtradeService/")
        }else{
            BASE_URL_PATH = serverUrl("https://api.broker.example/NewEtradeService/")
            BASE_URL_PATH_SIGNAL_R = serverUrl("https://api.broker.example/NewEtradeService/")
        }
    }
}
