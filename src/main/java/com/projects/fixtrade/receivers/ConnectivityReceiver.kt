package com.projects.fixtrade.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import com.projects.fixtrade.utils.AppHelper

class ConnectivityReceiver
// Assign the listener implementing events interface that will receive the events
    (private val mConnectivityReceiverListener: ConnectivityReceiverListener) : BroadcastReceiver() {

    // Both context and intent must be non-null, because the !! calls throw otherwise.
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            PendingIntent.getBroadcast(context!!, 1, intent!!, PendingIntent.FLAG_IMMUTABLE)
        else
            PendingIntent.getBroadcast(context!!, 1, intent!!, 0)
        // The status comes from AppHelper's own check, not from the broadcast intent's extras.
        mConnectivityReceiverListener.onNetworkConnectionChanged(AppHelper.isNetworkConnected(context))
    }

    /**
     * Interface definition for a callback to be invoked when internet connectivity changes.
     */
    interface ConnectivityReceiverListener {
        /**
         * Called on every received broadcast with the current connected state.
         */
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

}
