/*
 * Job service that listens for connectivity changes while its job runs and relays each result
 * inside the app. onCreate builds a ConnectivityReceiver with this service as its listener,
 * onStartJob registers that receiver and onStopJob unregisters it. Each onNetworkConnectionChanged
 * callback sends a local broadcast carrying the connectivity Boolean.
 */
package com.projects.fixtrade.services

import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.projects.fixtrade.receivers.ConnectivityReceiver

class NetworkJobService : JobService(),
    ConnectivityReceiver.ConnectivityReceiverListener {
    lateinit var mConnectivityReceiver: ConnectivityReceiver
    private val TAG = NetworkJobService::class.java.simpleName

    companion object {
        /**
         * Local receivers must filter on this exact action, which is the class's full name with
         * isNet appended.
         */
        val ACTION_NET_SERVICE =
            NetworkJobService::class.java.name + "isNet"
    }

    override fun onCreate() {
        super.onCreate()
        mConnectivityReceiver = ConnectivityReceiver(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        registerReceiver(
            mConnectivityReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
        // True tells JobScheduler the job keeps running after this returns, so the receiver stays
        // registered until onStopJob.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        unregisterReceiver(mConnectivityReceiver)
        // True asks JobScheduler to reschedule the job.
        return true
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        sendStatusBroadcast(applicationContext, isConnected)
    }

    private fun sendStatusBroadcast(context: Context, isNet: Boolean) {
        val intent = Intent(ACTION_NET_SERVICE)
        // Receivers read the connectivity flag from the isNet extra.
        intent.putExtra("isNet", isNet)

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE)
        else
            PendingIntent.getBroadcast(context, 1, intent, 0)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
