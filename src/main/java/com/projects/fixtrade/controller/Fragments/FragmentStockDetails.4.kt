package com.projects.fixtrade.controller.Fragments

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.SignalRServiceTrades

class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner, VPMarketChangeListener {

    private var timerAutoLoad: CountDownTimer? = null
    private var timerAutoLoadOrders: CountDownTimer? = null

    private var canUpdate = false

    private var canClick = true

    private var firstTimeSymbol = true

    var sequence = 0

    private var skip = 0

    private fun onBuyClick(v: View?) {
        MyApplication.buy = true
        MyApplication.defaultNoSelection = false
        try {
            (requireActivity() as ActivityHome).goToTradeInside()
        } catch (e: java.lang.Exception) {
        }

        // Each teardown step has its own try, so one failure does not stop the later steps from
        // running.
        try {
            firstTimeSymbol = true
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (e: java.lang.Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: java.lang.Exception) {
        }
        try {
            // Cancelling both timers keeps them from polling for the symbol after leaving this
            // screen.
            MyApplication.mService!!.UnSubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedSymbol)
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: java.lang.Exception) {
        }

    }

    private fun onSellClick(v: View?) {
        MyApplication.defaultNoSelection = false
        // The only difference from onBuyClick is that this sets buy to false.
        MyApplication.buy = false
        try {
            (requireActivity() as ActivityHome).goToTradeInside()
        } catch (e: java.lang.Exception) {
        }
        try {
            firstTimeSymbol = true
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (e: java.lang.Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: java.lang.Exception) {
        }
        try {
            MyApplication.mService!!.UnSubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedSymbol)
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: java.lang.Exception) {
        }

    }

    override fun onResume() {
        // requireActivity() throws when the fragment is detached, so this check comes before any
        // use of it.
        if (activity != null && isAdded) {
            try {
                (requireActivity() as ActivityHome).setListener(this)
                canClick = true
                canUpdate = true
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver((broadcastReceiver),
                        IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                )
                // Trade paging starts over each time the screen resumes.
                skip = 0
                MyApplication.selectedOldSymbol = MyApplication.selectedSymbol
                // Subscriptions and first loads are for MyApplication.selectedSymbol. Any
                // exception here also skips starting the timers.
                MyApplication.mService!!.subscribeMarketWatchSymbols(MyApplication.cashedUserName, MyApplication.selectedSymbol)
                MyApplication.mService!!.SubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedSymbol)
                MyApplication.mService!!.getSymbolTradesFullObject(MyApplication.selectedSymbol, -1, 200)
                MyApplication.mService!!.sendOrders(MyApplication.cashedUserName,"",MyApplication.userLoginInfo!!.webCode!!,"",MyApplication.selectedSymbol,"","")
                autoCallSymbolTs()
                autoCallSymbolTsorder()
                checkIfUsExchange()
            } catch (e: Exception) {
            }

        }
        super.onResume()
    }

    private fun autoCallSymbolTs() {
        // Acts as a repeating 10 s poll: onTick does nothing, and onFinish starts a new timer, so
        // the cycle runs until timerAutoLoad is cancelled.
        timerAutoLoad = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                var skipT = 0
                try {
                    // The next skip is one past the newest sequence, e.g. "41.0" gives 42. An
                    // empty list or a null sequence throws here, which leaves skipT at 0.
                    skipT = arrayFullSymbols[0].sequence!!.toDouble().toInt() + 1
                } catch (e: java.lang.Exception) {
                }

                skip = skipT
                MyApplication.mService!!.getSymbolTradesFullObject(MyApplication.selectedSymbol, -1, 200)
                MyApplication.mService!!.sendSymbolTradesSummaryObject(MyApplication.cashedUserName, MyApplication.selectedSymbol);
                autoCallSymbolTs()
            }
        }
        timerAutoLoad!!.start()

    }

    private fun autoCallSymbolTsorder() {
        // Repeating 25 s poll for orders. It restarts itself from onFinish until
        // timerAutoLoadOrders is cancelled.
        timerAutoLoadOrders = object : CountDownTimer(25000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                MyApplication.mService!!.sendOrders(MyApplication.cashedUserName,"",MyApplication.userLoginInfo!!.webCode!!,"",MyApplication.selectedSymbol,"","")
                autoCallSymbolTsorder()
            }
        }
        timerAutoLoadOrders!!.start()
    }

    private fun registerSignalRreceiver() {
        val thread = Thread(Runnable { registerReceiverDelayed() })
        thread.start()
    }
    /**
     * Waits 300 ms on a worker thread, then moves to the UI thread. requireActivity() throws if
     * the fragment was detached during the wait, and that is caught.
     */
    private fun registerReceiverDelayed() {

        try {
            Thread.sleep(300)
            try {
                requireActivity().runOnUiThread {
                    registerReceiverOnUi()
                }
            } catch (e: Exception) {
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    private var firstTime = false

    private fun registerReceiverOnUi() {
        try {
            firstTime = false
            val intent = Intent()
            intent.setClass(requireActivity(), SignalRServiceTrades::class.java)
            // BIND_AUTO_CREATE creates the service if it is not already running.
            requireActivity().bindService(intent, SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE)
            requireActivity().registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (e: Exception) {
        }
    }

}
