/*
 * Keeps one SignalR hub connection open inside an Android Service and relays traffic both ways. UI
 * code calls the public methods, and each one invokes a named server method on the "MyHub" proxy.
 * Server pushes registered in startSignalR are forwarded as local broadcasts with the action
 * BROADCAST_ACTION, each carrying the raw pushed string under its own extra key. startSignalR runs
 * on every bind and every start command; each run builds a new HubConnection, stops the previous
 * one, creates the proxy and registers the handlers. Connection state is shared through the
 * MyApplication flags mBound, nBound and isConnection, which are written both by the connection's
 * log callback and by the companion's mConnection.
 */
package com.projects.fixtrade.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.request.RequestOrderHubItem
import com.projects.fixtrade.model.request.SignalRSendOrder
import com.projects.fixtrade.model.response.ResponseAlert
import com.projects.fixtrade.model.response.ResponseOrderList

import microsoft.aspnet.signalr.client.Credentials
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.PlatformComponent
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport

class SignalRServiceTrades : Service() {

    /**
     * Replaced on each startSignalR call and null until the first one succeeds. onDestroy and
     * disconnect() act only on the current value.
     */
    var mHubConnection: HubConnection? = null
    /**
     * Proxy for "MyHub" on the current connection. Every send method dereferences it with !!, so a
     * call made before startSignalR has succeeded throws, is caught and does nothing.
     */
    private var mHubProxy: HubProxy? = null
    /**
     * The same LocalBinder is returned to every client that binds.
     */
    private val mBinder: IBinder = LocalBinder()

    private var mHandler: Handler? = null
    private var connected: Boolean = false
    /**
     * Set in onStartCommand only; reading it in a service that was only bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Starts the connection before returning the binder. A failed start is swallowed, so binding
     * still succeeds, but the proxy may be left null.
     */
    override fun onBind(intent: Intent): IBinder {
        try {
            startSignalR()
        } catch (e: Exception) {
        }
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)

    }

    override fun onCreate() {
        super.onCreate()
        // The service is being created
        mHandler = Handler(Looper.getMainLooper())

    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }


    /**
     * Disconnects and then stops the current connection. If it is null, the !! throws inside the
     * try, and super.onDestroy still runs.
     */
    public override fun onDestroy() {
// The service is no longer used and is being destroyed
        try {
            mHubConnection!!.disconnect()
            mHubConnection!!.stop()

        } catch (e: Exception) {

        }
        super.onDestroy()

    }


    /**
     * Each start command calls startSignalR again, so a service that is both started and bound
     * opens a connection twice, and the second run stops the first. context must be set before the
     * start in case anything reads it during startup.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val res = super.onStartCommand(intent, flags, startId)
        context = this
        try {
            startSignalR()
        } catch (e: Exception) {
        }
        return res
    }

    /**
     * Fire and forget: no reply is read here. Any data the server sends back arrives only through
     * the handlers registered in startSignalR.
     */
    fun GetPortfolio(mainClientID : String, clientID: String, webCode: String,
                     date: String,
                     brokerID: String,
                     type: String) {


        try {
            mHubProxy!!.invoke("GetPortfolio", mainClientID, clientID, webCode,  date, brokerID, type)

        } catch (e: Exception) {

        }
    }

    fun GetPortfolioAll(webCode: String,
                     brokerID: String,
                     userID: String) {


        try {
            mHubProxy!!.invoke("GetPortfolioAll", webCode,  brokerID, userID)

        } catch (e: Exception) {

        }
    }

    fun sendTopGainerObject(marketName: String, appName: String) {

        try {
            mHubProxy!!.invoke("sendTopGainerObject", marketName, appName)

        } catch (e: Exception) {

        }
    }

    fun sendTopLoserObject(marketName: String, appName: String) {

        try {
            mHubProxy!!.invoke("sendTopLoserObject", marketName, appName)

        } catch (e: Exception) {

        }
    }

    fun sendTopVolumeObject(marketName: String, appName: String) {

        try {
            mHubProxy!!.invoke("sendTopVolumeObject", marketName, appName)

        } catch (e: Exception) {

        }
    }

    /**
     * The server method name starts with a capital G, unlike getSymbolTradesFullObject below; the
     * two call different hub methods. Errors reported through onError are ignored.
     */
    fun getSymbolTradesFullObjects(symbol: String, fromSeq: Int, count: Int) {

        try {
            mHubProxy!!.invoke("GetSymbolTradesFullObjects", symbol, fromSeq, count).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun sendTopValueObject(marketName: String, appName: String) {

        try {
            mHubProxy!!.invoke("sendTopValueObject", marketName, appName)

        } catch (e: Exception) {

        }
    }

    fun sendMostActiveObject(marketName: String, appName: String) {

        try {
            mHubProxy!!.invoke("sendMostActiveObject", marketName, appName)

        } catch (e: Exception) {

        }
    }

    /**
     * Wraps the single symbol in a one-element array, so the server receives the same argument
     * shape as subscribeMarketWatchSymbols2.
     */
    fun subscribeMarketWatchSymbols(user: String, symbol: String) {
        try {

            var arraySymbols = arrayOf(symbol)
            mHubProxy!!.invoke("SubscribeMarketWatchSymbols", user, arraySymbols).onError {

            }

        } catch (e: Exception) {

        }
    }

fun subscribeMarketWatchSymbols2(user: String, arraySymbols: Array<String>) {
    try {

        mHubProxy!!.invoke("SubscribeMarketWatchSymbols", user, arraySymbols).onError {

        }

    } catch (e: Exception) {

    }
}

    fun UnSubscribeMarketWatchSymbols(user: String, arraySymbols: Array<String>) {
        try {

            mHubProxy!!.invoke("UnSubscribeMarketWatchSymbols", user).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun UnSubscribeFullMDSymbol(username: String, symbol: String) {
        try {

            mHubProxy!!.invoke("UnSubscribeFullMDSymbol", username, symbol).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun UnSubscribeMDSymbol(username: String, symbol: String) {
        try {

            mHubProxy!!.invoke("UnSubscribeMDSymbol", username, symbol).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun SubscribeFullMDSymbol(username: String, symbol: String) {
        try {

            mHubProxy!!.invoke("SubscribeFullMDSymbol", username, symbol).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun SubscribeMDSymbol(username: String, symbol: String) {
        try {

            mHubProxy!!.invoke("SubscribeMDSymbol", username, symbol).onError {

            }

        } catch (e: Exception) {

        }
    }

    /**
     * Only calls the server's "Disconnected" method; the connection itself stays open, unlike
     * disconnect() below, which stops it.
     */
    fun disconnect(username: String) {
        try {

            mHubProxy!!.invoke("Disconnected").onError {

            }.done {

            }

        } catch (e: Exception) {

        }
    }

    fun getSymbolTradesFullObject(symbol: String, fromSeq: Int, count: Int) {
        try {

            mHubProxy!!.invoke("getSymbolTradesFullObject", symbol, fromSeq, count).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun sendSymbolTradesSummaryObject(appName: String, symbol: String) {
        try {

            mHubProxy!!.invoke("sendSymbolTradesSummaryObject", symbol).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun sendUserAlertsObject(webcode: String) {
        try {

            mHubProxy!!.invoke("sendUserAlertsObject", webcode).onError {

            }

        } catch (e: Exception) {

        }
    }

    /**
     * The order object is passed to invoke as is, and the SignalR client serializes the arguments.
     * The constructor order is webUserId, clientId, exchange, symbol, orderId, sellBuyFlag, which
     * differs from this method's parameter order.
     */
    fun sendOrders(username: String, clientId: String, webUserId: String, exchange: String, symbol: String, orderId: String, sellBuyFlag: String) {
        try {

            var signalRSendOrder: SignalRSendOrder = SignalRSendOrder(webUserId, clientId, exchange, symbol, orderId, sellBuyFlag)
            val gson = Gson()
            gson.toJson(signalRSendOrder)
            mHubProxy!!.invoke("sendOrders", username, signalRSendOrder).onError {

            }

        } catch (e: Exception) {

        }
    }

    /**
     * Ends the current connection, while mHubProxy keeps pointing at that connection's proxy until
     * startSignalR runs again.
     */
    fun disconnect() {
        try {
            mHubConnection!!.disconnect()
            mHubConnection!!.stop()

        } catch (e: Exception) {

        }
    }

    fun sendAddOrderRequest(username: String, order: RequestOrderHubItem, typeId: Int) {
        try {

            val gson = Gson()
            gson.toJson(order)


            // The outcome reaches the UI only as "send_order_status" set to "error" or "done". If
            // mHubProxy is null, the exception is caught and "error" is sent.
            mHubProxy!!.invoke("sendAddOrderRequest", username, order).onError {
                // onError and done run on the SignalR client's callback thread.
                // LocalBroadcastManager hands the intent to receivers on the main thread.
                val local = Intent(BROADCAST_ACTION)
                local.putExtra("send_order_status", "error")
                LocalBroadcastManager.getInstance(this@SignalRServiceTrades).sendBroadcast(local)
            } .done {
                val local = Intent(BROADCAST_ACTION)
                local.putExtra("send_order_status", "done")
                LocalBroadcastManager.getInstance(this@SignalRServiceTrades).sendBroadcast(local)
            }

        } catch (e: Exception) {
            val local = Intent(BROADCAST_ACTION)
            local.putExtra("send_order_status", "error")
            LocalBroadcastManager.getInstance(this@SignalRServiceTrades).sendBroadcast(local)
        }
    }

    fun sendOrderDetails(username: String, orderId: String) {
        try {

            mHubProxy!!.invoke("sendOrderDetails", username, orderId).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun sendSymbolDetails(symbol: String, validity: String) {
        try {

            mHubProxy!!.invoke("sendSymbolDetails", symbol, validity).onError {

            }

        } catch (e: Exception) {

        }
    }

    /**
     * A fromSeq of zero is sent as -1, and any other value is sent unchanged. For example, 0
     * becomes -1 and 250 stays 250; count is always passed through.
     */
    fun getMarketTradesFullObject(marketName: String, fromSeq: Int, count: Int) {
        val to: Int
        if (fromSeq == 0) {
            to = -1
        } else
            to = fromSeq
        try {

            mHubProxy!!.invoke("getMarketTradesFullObject", marketName, to, count).onError {
            }

        } catch (e: Exception) {

        }
    }

    fun subscribeMarketStatistics(marketName: String) {
        try {

            mHubProxy!!.invoke("SubscribeMarketStatistics", marketName).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun getMarketStatistics(marketName: String) {

        try {

            mHubProxy!!.invoke("getMarketStatistics", marketName).onError {

            }

        } catch (e: Exception) {

        }
    }

    fun unSubscribeMarketStatistics(marketName: String) {

        try {

            mHubProxy!!.invoke("UnSubscribeMarketStatistics", marketName).onError {

            }

        } catch (e: Exception) {

        }
    }

    /**
     * Builds a fresh connection and registers every push handler. Each registration has its own
     * try, so one failing registration does not stop the others. A failure to build the connection
     * is caught separately, and the handlers are then registered on whatever proxy mHubProxy still
     * holds.
     */
    fun startSignalR() {

        try {

            // Loads the Android HTTP platform component before any HubConnection is created; the
            // call is repeated on every start.
            Platform.loadPlatformComponent(AndroidPlatformComponent() as PlatformComponent)
            // The lambda reads MyApplication.cookie each time a request is made, so the header
            // carries the cookie value current at that moment.
            val credentials = Credentials { request ->
                request.addHeader("Cookie", MyApplication.cookie)
            }

            try {
                // The old connection is kept here so it can be stopped only after mHubConnection
                // points at the new one.
                val previousConnection = mHubConnection
                // Set only after construction. Log messages emitted before that see null and pass
                // the guard below, while later messages from this connection are compared with
                // mHubConnection.
                var connection: HubConnection? = null
                // If userLoginInfo is null, the !! throws before the assignment, the inner catch
                // runs, and mHubConnection keeps its old value. The false argument keeps the given
                // URL as is instead of having the client append its default path.
                mHubConnection = HubConnection(
                    MyApplication.BASE_URL_PATH_SIGNAL_R + "sr/signalr/hubs",
                    "ischat=true" +
                            "&username=" +
                            "&password=" +
                            "&webCode=" + MyApplication.userLoginInfo!!.webCode +
                            "&baseurl=" +
                            "&key=" + MyApplication.cookie,
                    false
                ) { message, level ->
                    println(message)
                    // The earlier connection, stopped below, reports its own end as well; only
                    // the current connection's messages change the connection state.
                    if (connection != null && connection !== mHubConnection) return@HubConnection
                    // Lowercasing lets the checks match however the client capitalises the
                    // message.
                    val error = message.toLowerCase()
                    // A 404 status clears all three shared flags and sends "disconnected_home",
                    // the same signal as a normal disconnect.
                    if (error!!.contains("invalid status code: 404")) {
                        MyApplication.mBound = false
                        MyApplication.isConnection = false
                        MyApplication.nBound = false
                        val local = Intent(BROADCAST_ACTION)
                        local.putExtra("disconnected_home", "disconnected")
                        LocalBroadcastManager.getInstance(this@SignalRServiceTrades).sendBroadcast(local)
                    }

                    // Any message containing "disconnected" clears the flags even during logout,
                    // while "disconnecting" counts only when not logging out. A message that
                    // contains both "disconnected" and the 404 status broadcasts twice.
                    if (message.toLowerCase().contains("disconnected") || (message.toLowerCase().contains("disconnecting") && !MyApplication.isLogout)) {
                        MyApplication.mBound = false
                        MyApplication.isConnection = false
                        MyApplication.nBound = false
                        val local = Intent(BROADCAST_ACTION)
                        local.putExtra("disconnected_home", "disconnected")
                        LocalBroadcastManager.getInstance(this@SignalRServiceTrades).sendBroadcast(local)
                    }
                    // The check is case-sensitive, so "Disconnected", whose c is lowercase, does
                    // not also set the flags back to true. A message containing "Connected" during
                    // logout is ignored.
                    if (message.contains("Connected") && !MyApplication.isLogout) {
                        MyApplication.mBound = true
                        MyApplication.isConnection = true
                        MyApplication.nBound = true
                        val local = Intent(BROADCAST_ACTION)
                        local.putExtra("connected", "connected")
                        LocalBroadcastManager.getInstance(this@SignalRServiceTrades).sendBroadcast(local)
                    }
                }



            // From here on, this connection's own callback recognises it as current.
            connection = mHubConnection
            mHubConnection!!.credentials = credentials
            // Stopped only after mHubConnection was replaced, so the old connection's closing
            // messages fail the guard and do not clear the flags the new connection sets.
            previousConnection?.stop()
            // The SignalR client requires hub proxies to be created before start; the handlers
            // below may be added afterwards.
            mHubProxy = mHubConnection!!.createHubProxy("MyHub")
            val logger: Logger = mHubConnection!!.getLogger()
            val transport = ServerSentEventsTransport(logger)

            // start returns without waiting for the handshake, so methods invoked right after this
            // can reach a connection that is not yet connected.
            mHubConnection!!.start(transport)
            mHubConnection!!.error {
                it.printStackTrace()

            }

            } catch (e: Exception) {
            }

            try {

                // Push keys do not always match the hub method names, for example "top_looser" for
                // losers, "top_turnover" for values and "top_trade" for most active. Receivers
                // must read these exact keys.
                mHubProxy!!.on("sendTopGainerObject", { user ->
                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("top_gainer", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendTopLoserObject", { user ->
                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("top_looser", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendTopVolumeObject", { user ->
                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("top_volume", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendTopValueObject", { user ->
                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("top_turnover", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendMostActiveObject", { user ->
                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("top_trade", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendMarketWatchObject", { user ->
                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("send_market_watch_object", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("getSymbolTradesFullObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("getSymbolTradesFullObject", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendSymbolTradesSummaryObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendSymbolTradesSummaryObject", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("GetPortfolioInitial", { user ->
                    Log.wtf("GetPortfolioAll123", "1_" + user)

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("GetPortfolioInitial", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("GetPortfolio", { user ->
                    Log.wtf("GetPortfolioAll1234", "1_" + user)

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("GetPortfolio", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendOrders", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendOrders", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }



            try {

                mHubProxy!!.on("getMarketTradesFullObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("getMarketTradesFullObject", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendSymbolDetails", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendSymbolDetails", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendOrderDetails", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendOrderDetails", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendExchangeMarketObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendExchangeMarketObject", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                mHubProxy!!.on("sendNotifyMarketNewsObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendNotifyMarketNewsObject", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                // Statistics pushes reuse the "send_market_watch_object" key, so receivers cannot
                // tell them apart from market watch pushes by key alone.
                mHubProxy!!.on("getMarketStatistics", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("send_market_watch_object", user)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                // The surrounding try covers only the registration; an exception thrown when a
                // push arrives, such as the !! below on a null parse result, is not caught here.
                // The notification always uses id 0, so each order update replaces the previous
                // order notification.
                mHubProxy!!.on("sendNotifyOrderObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendNotifyOrderObject", user)
                    sendNotification(
                        applicationContext, 1, 0, 0, "New Order update Alert"
                    )
                    var responseNotifyOrderUpdate = GsonBuilder().create().fromJson(user, ResponseOrderList::class.java)
                    // Both lists get the new order at index 0 before the broadcast goes out, so
                    // receivers that read them on the broadcast see the entry. Newest first is the
                    // order kept.
                    MyApplication.arrayNotifyOrders.add(0, responseNotifyOrderUpdate!!)
                    MyApplication.arrayNotificationOrderModify.add(0, responseNotifyOrderUpdate)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            try {

                // The notification id is the current UNIQUE_REQUEST_CODE, and sendNotification
                // then increments it. For example, at 5 the alert uses notification id 5 and
                // request code 5, and the counter becomes 6, so separate alerts stay separate.
                // MessageE must be non-null.
                mHubProxy!!.on("sendUserAlertsObject", { user ->

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("sendUserAlertsObject", user)
                    var responseAlert = GsonBuilder().create().fromJson(user, ResponseAlert::class.java)

                    sendNotification(
                        applicationContext, 1, 0, MyApplication.UNIQUE_REQUEST_CODE, responseAlert!!.MessageE!!
                    )
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local)
                }, String::class.java)
            } catch (e: Exception) {
                // Skip
            }

            mHubProxy!!.on(
                "broadcastMessage",
                { message ->
                },
                String::class.java
            )
        } catch (e: Exception) {
        }
    }

    companion object {


        /**
         * One action for every broadcast this service sends; receivers tell messages apart by the
         * extra key alone.
         */
        val BROADCAST_ACTION = "com.projects.fixtrade"
        /**
         * Each call uses a new PendingIntent request code, so earlier notifications keep their own
         * extras. Android 12 and later require an explicit mutability flag, which is why the S
         * branch adds FLAG_MUTABLE. Any exception, including a missing notification permission, is
         * swallowed.
         */
        private fun sendNotification(context: Context, typeId: Int, recordId: Int, id: Int, messageBody: String) {
            try {
                val notificationAppIsOpened = Intent(context, ActivityHome::class.java)
                notificationAppIsOpened.putExtra("notificationId", id)
                notificationAppIsOpened.putExtra("recordId", recordId)
                notificationAppIsOpened.putExtra("IsNotification", true)
                notificationAppIsOpened.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


                var pendingIntent: PendingIntent?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, MyApplication.UNIQUE_REQUEST_CODE++, notificationAppIsOpened, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    pendingIntent = PendingIntent.getActivity(context, MyApplication.UNIQUE_REQUEST_CODE++, notificationAppIsOpened, PendingIntent.FLAG_CANCEL_CURRENT)
                }
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // Creating a channel that already exists is a no-op, so repeating it on each call
                // is harmless; "TRADING_0001" ties every notification here to that channel.
                val channelId = "TRADING_0001"
                val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.wasata)

                    .setContentTitle(context.resources.getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setContentIntent(pendingIntent)
                val notificationManger = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(channelId, "TRADING",
                        NotificationManager.IMPORTANCE_DEFAULT)
                    notificationManger.createNotificationChannel(channel)
                }
                // A notification posted with an id already showing replaces the shown one.
                notificationManger.notify(id, notificationBuilder.build())
            } catch (e: Exception) {
            }
        }

        /**
         * Shared ServiceConnection for whoever binds this service. On connect it publishes the
         * instance as MyApplication.mService, sets the three flags and sends "connected".
         */
        var mConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(
                className: ComponentName,
                service: IBinder,
            ) { // We've bound to LocalService, cast the IBinder and get LocalService instance

                try {
                    // The cast succeeds only for the in-process LocalBinder below; any other
                    // binder throws, and the flags are then left unchanged.
                    var mLocalBinder:  LocalBinder = service as LocalBinder
                    MyApplication.mService = mLocalBinder.getService()
                    MyApplication.mBound = true
                    MyApplication.nBound = true
                    MyApplication.isConnection = true

                    val local = Intent(BROADCAST_ACTION)
                    local.putExtra("connected", "connected")
                    LocalBroadcastManager.getInstance(MyApplication.mService!!.applicationContext).sendBroadcast(local)
                } catch (e: Exception) {
                    //skip
                }
            }

            // Sends the key "disconnected", not the "disconnected_home" used by the log callback,
            // so a receiver listening for one does not see the other. mService is not cleared,
            // which is why its applicationContext can still be used here.
            override fun onServiceDisconnected(arg0: ComponentName) {
                try {
                    MyApplication.mBound = false
                    MyApplication.nBound = false
                    val local = Intent(BROADCAST_ACTION)
                    MyApplication.isConnection = false
                    local.putExtra("disconnected", "disconnected")
                    LocalBroadcastManager.getInstance(MyApplication.mService!!.applicationContext).sendBroadcast(local)
                } catch (e: Exception) {
                    //SKIP
                }

            }

            override fun onNullBinding(name: ComponentName) {
                super.onNullBinding(name)
            }

            override fun onBindingDied(name: ComponentName) {
                super.onBindingDied(name)
            }
        }
    }

    /**
     * Starts the first HubConnection passed to execute on an AsyncTask thread using the client's
     * default transport. It is abstract, so it must be subclassed before use.
     */
    abstract inner class HubConnectionTask : AsyncTask<HubConnection, Void?, Void?>() {
        override fun onPreExecute() {

            super.onPreExecute()
        }

        override fun doInBackground(vararg hubConnections: HubConnection): Void? {
            hubConnections[0].start()
            return null
        }
    }

    /**
     * Constructing one runs handler at once on an AsyncTask background thread; nothing needs
     * calling afterwards, and an exception from execute is swallowed.
     */
    class doAsync(val handler:() -> Unit) : AsyncTask<Void?, Void?, Void?>(){
        init{
            try {
                execute()
            } catch (e: Exception) {

            }
        }
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }

    /**
     * Gives clients in the same process direct access to the service instance; mConnection relies
     * on this cast to publish it.
     */
    inner class LocalBinder : Binder() {
        fun getService(): SignalRServiceTrades {
// Return this instance of LocalService so clients can call public methods
            return this@SignalRServiceTrades
        }
    }
}
