/*
 * Android service that keeps a SignalR hub connection open over server-sent events and re-sends
 * each "sendTopGainerObject" message from the hub as a broadcast intent. Both onStartCommand and
 * onBind call startSignalR. Each call stops any existing connection before building a new one, so
 * the connection and proxy fields only ever hold the latest one. Clients that bind through
 * LocalBinder get the service itself and can call sendTopGainerObject to invoke the hub method.
 * That call dereferences the proxy with !!, so it needs startSignalR to have run first.
 */
package com.projects.fixtrade.utils

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import java.util.concurrent.ExecutionException

import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.PlatformComponent
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.transport.ClientTransport
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport


class SignalR_old : Service() {

    // Binder given to clients
    private val mBinder: IBinder = LocalBinder()
    private var mHubConnection: HubConnection? = null
    private var mHubProxy: HubProxy? = null
    /**
     * Tied to the main thread's looper in onCreate.
     */
    private var mHandler: android.os.Handler? = null
    /**
     * Class used for the client Binder.
     */
    inner class LocalBinder : Binder() {
        // Return this instance so clients can call public methods
        fun getService(): SignalR_old {
            // Hands back the outer service instance, so bound clients talk to the same hub
            // connection the service manages.
            return this@SignalR_old
        }
    }

    override fun onCreate() {
        super.onCreate()
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // The superclass's default start mode is kept, and every start command reconnects.
        val startMode: Int = super.onStartCommand(intent, flags, startId)
        startSignalR()
        return startMode
    }

    override fun onDestroy() {
        // Assumes startSignalR ran at least once, because the field is still null before any start
        // or bind.
        mHubConnection!!.stop()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // A client is binding to the service with bindService()
        startSignalR()

        return mBinder
    }

    fun sendTopGainerObject(marketName: String, appName: String) {
        // Passes marketName and appName as the hub method's arguments, and the returned future is
        // not awaited.
        mHubProxy!!.invoke(
            "sendTopGainerObject",
            marketName,
            appName
        )
    }

    private fun startSignalR() {
        val platformComponent: PlatformComponent = AndroidPlatformComponent()
        // The SignalR Platform gets the Android component before any HubConnection is built.
        Platform.loadPlatformComponent(platformComponent)
        val server =
            "http://203.0.113.10:6020/MobileServices/sr/signalr"
        val params = "ischat=true&username=FIT&password=YOUR_PASSWORD&webCode=50&baseurl="
        // A repeated start or bind closes the previous connection here rather than leaving it open
        // alongside the new one.
        mHubConnection?.stop()
        // The logger prints every message to standard output and ignores the log level.
        mHubConnection = HubConnection(server, params, false) { s, logLevel ->
            println(
                s
            )
        }

        // The proxy is created before the connection starts, and its message handler is attached
        // later on the worker thread.
        mHubProxy = mHubConnection!!.createHubProxy("MyHub")
        val logger = mHubConnection!!.logger
        val transport: ClientTransport = ServerSentEventsTransport(logger)
        // Local copies let the worker thread use this call's connection and proxy even if a later
        // startSignalR replaces the fields.
        val connection = mHubConnection!!
        val proxy = mHubProxy!!
        Thread {
        val signalRFuture = connection.start(transport)
        try {
            // Blocks until connected, and only on the background thread, never the main thread.
            signalRFuture.get()
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt()
            Log.e("SignalR_old", "SignalR connection interrupted", e)
            return@Thread
        } catch (e: ExecutionException) {
            Log.e("SignalR_old", "SignalR connection failed", e)
            return@Thread
        }
        // The handler is registered only after a successful connect, so a failed start yields no
        // broadcasts.
        proxy.on(
            "sendTopGainerObject",
            { s ->
                val broadcastIntent = Intent(BROADCAST_ACTION)

                // Each received string goes under "message1" with intent_type "1", and receivers
                // must filter on BROADCAST_ACTION.
                broadcastIntent.putExtra("message1", s)
                broadcastIntent.putExtra("intent_type", "1")
                sendBroadcast(broadcastIntent)

            },
            String::class.java
        )
        }.start()
    }

    companion object {
        val BROADCAST_ACTION = "com.projects.fixtrade"
    }
}
